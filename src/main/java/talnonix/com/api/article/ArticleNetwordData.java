/*
 * Calls the article service at HttpContentURL.Article to list articles, fetch one article, list
 * columns, categories and pote entries, save comments and replies, and page through comments. Each
 * reply is mapped into beans with MapToBeanUtil. Every method creates its own client and parameter
 * map, so calls share no state and may run in any order. Listing methods read data or data.list
 * and fall back to an empty list when a key is missing. IOException is printed and swallowed,
 * while parse, cast and conversion errors propagate.
 */
package talnonix.com.api.article;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.common.util.TextUtil;

public class ArticleNetwordData {

	/**
	 * 文章列表
	 */
	public List<ActicleListDataObject> getActicleData(Map<String, String> pass_map) {

		// These defaults apply when pass_map lacks a value: column and category 0 and page 1. Rows
		// is always 10 because nothing in pass_map changes it.
		int column_id = 0;
		int cate_id = 0;
		int rows = 10;
		int page = 1;

		// Each value is parsed only when TextUtil.isNull returns false for it. A non-numeric
		// string throws NumberFormatException out of the method, and a null pass_map throws
		// NullPointerException. For example, {page: "3"} sends page 3, cate_id 0 and column_id 0.
		if (!TextUtil.isNull(pass_map.get("column_id"))) {
			column_id = Integer.parseInt(pass_map.get("column_id"));
		}
		if (!TextUtil.isNull(pass_map.get("cate_id"))) {
			cate_id = Integer.parseInt(pass_map.get("cate_id"));
		}
		if (!TextUtil.isNull(pass_map.get("page"))) {
			page = Integer.parseInt(pass_map.get("page"));
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", page);
		map.put("rows", rows);
		// The title, order, sort and pote_id keys are present in the request but carry null.
		map.put("title", null);
		map.put("order", null);
		map.put("sort", null);
		map.put("pote_id", null);
		map.put("cate_id", cate_id);
		map.put("column_id", column_id);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		List<ActicleListDataObject> list_mapall = new ArrayList<ActicleListDataObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticles", arguments);

			if (hasKey(mapresultStr, "data")) {

				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");

				// Articles are nested at data.list, and a missing data or list key leaves the
				// empty list.
				if (hasKey(dataMap, "list")) {

					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<ActicleListDataObject>()
							.getJSONs(list_map, ActicleListDataObject.class);

				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 文章详情
	 */
	public ActicleDetailDataObject getActicleDetailData(int id) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		// This empty bean is returned unchanged if invoke throws IOException or the reply has no
		// data key.
		ActicleDetailDataObject mapall = new ActicleDetailDataObject();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticleView", arguments);

			if (hasKey(mapresultStr, "data")) {

				// For a detail request data is a single map, not a list, and it becomes one bean.
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				mapall = new MapToBeanUtil<ActicleDetailDataObject>()
						.getJSON(dataMap, ActicleDetailDataObject.class);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return mapall;

	}

	/**
	 * 文章栏目
	 */
	public List<ArticleColumnDataObject> getArticleColumnData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		List<ArticleColumnDataObject> list_mapall = new ArrayList<ArticleColumnDataObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticleColumn", arguments);

			if (hasKey(mapresultStr, "data")) {

				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ArticleColumnDataObject>()
						.getJSONs(dataMap, ArticleColumnDataObject.class);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 文章分类
	 */
	public List<ArticleCategoryObject> getArticleCategoryData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// Categories are requested for column 1 only.
		map.put("column_id", 1);
		map.put("field", null);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		List<ArticleCategoryObject> list_mapall = new ArrayList<ArticleCategoryObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticleCategory", arguments);

			if (hasKey(mapresultStr, "data")) {

				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ArticleCategoryObject>()
						.getJSONs(dataMap, ArticleCategoryObject.class);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 文章 pote 数据
	 */
	public List<ArticlePoteObject> getArticlePoteData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		List<ArticlePoteObject> list_mapall = new ArrayList<ArticlePoteObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticlePote", arguments);

			if (hasKey(mapresultStr, "data")) {

				// Pote entries are a flat list under data, converted into one bean per map.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ArticlePoteObject>()
						.getJSONs(dataMap, ArticlePoteObject.class);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 保存文章评论
	 */
	public ResultStatusObject addsaveArticleCommentData(int art_id, int uid,
			String content) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", art_id);
		map.put("uid", uid);
		map.put("content", content);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		ResultStatusObject list_mapall = new ResultStatusObject();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"saveArticleComment", arguments);

			// The whole reply is mapped onto ResultStatusObject, so its fields come from the top
			// level rather than from data.
			list_mapall = new MapToBeanUtil<ResultStatusObject>()
					.getJSON(mapresultStr, ResultStatusObject.class);

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 保存评论回复
	 */
	public ResultStatusObject saveArticleReplayData() {

		// The arguments are fixed here rather than taken from parameters: article 1, comment 1,
		// uid 0 and empty content.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", 1);
		map.put("comment_id", 1);
		map.put("uid", 0);
		map.put("content", "");

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		ResultStatusObject list_mapall = new ResultStatusObject();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"saveArticleReplay", arguments);

			list_mapall = new MapToBeanUtil<ResultStatusObject>()
					.getJSON(mapresultStr, ResultStatusObject.class);

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 文章评论列表
	 */
	public List<ArticleCommentsObject> getArticleCommentsData(int art_id, int page) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", art_id);
		// 10 comments a page, and sort is sent as 0 rather than null.
		map.put("rows", 10);
		map.put("page", page);
		map.put("order", null);
		map.put("sort", 0);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Article);

		Object[] arguments = new Object[] { map };
		List<ArticleCommentsObject> list_mapall = new ArrayList<ArticleCommentsObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getArticleComments", arguments);

			if (hasKey(mapresultStr, "data")) {

				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");

				if (hasKey(dataMap, "list")) {

					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<ArticleCommentsObject>()
							.getJSONs(list_map, ArticleCommentsObject.class);

					// attach each comment's replies to the matching bean
					for (int j = 0; j < list_map.size(); j++) {

						// Beans are paired with their source maps by index j. This relies on
						// getJSONs returning one bean per map in the same order, and a shorter
						// result would throw IndexOutOfBoundsException at get(j).
						Map<String, Object> replay_map = list_map.get(j);

						// Comments without a replay key are skipped, so their bean's replay_obj is
						// not set here.
						if (hasKey(replay_map, "replay")) {

							List<Map<String, Object>> replay = (List<Map<String, Object>>) replay_map.get("replay");

							List<ReplayObject> list_replay_map = new MapToBeanUtil<ReplayObject>()
									.getJSONs(replay, ReplayObject.class);

							// For example, if only the second comment has a replay list of two
							// maps, the bean at index 1 gets two ReplayObjects and the others are
							// left as they were.
							list_mapall.get(j).setReplay_obj(list_replay_map);
						}
					}
				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * True only for a non-null map that holds keysName as a key, even when its value is null, in
	 * which case the cast that follows yields null.
	 */
	private Boolean hasKey(Map<String, Object> map, String keysName) {

		if (map != null) {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				if (keysName.equals(key)) {
					return true;
				}
			}
		}

		return false;

	}
}
