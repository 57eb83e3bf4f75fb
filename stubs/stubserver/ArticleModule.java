// Backend stand-in for tests and runs: the Article module (/Api/Article/), articles, their columns, categories, pote entries, comments and replies.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章 (ArticleNetwordData)。表 articles, article_columns, article_category, article_pote,
 * article_comments, article_replays (见 seed.txt)。
 */
public class ArticleModule extends ContentModule {

    public ArticleModule(Store store) {
        super(store);
    }

    /**
     * 参数 {page, rows, title, order, sort, pote_id, cate_id, column_id}；栏目、分类、推荐位 0 为不限。
     * {status:1, msg, data:{total, list:[{id, title, short_content, thumb, mobile_thumb}]}}，新的在前。
     */
    public HashMap<String, Object> getArticles(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("articles", args, "addtime", true, "column_id", "cate_id", "pote_id");
        return ok(page(all, args, "id", "title", "short_content", "thumb", "mobile_thumb"));
    }

    /**
     * 参数 {id}。{status:1, msg, data:{id, title, addtime, short_content, mobile_content, mobile_thumb}}；
     * 没有这篇文章：{status:0, msg}。
     */
    public HashMap<String, Object> getArticleView(HashMap<String, Object> args) {
        Map<String, Object> row = store.find("articles", "id", num(args.get("id"), 0));
        if (row == null) {
            return fail("no_data");
        }
        return ok(pick(row, "id", "title", "addtime", "short_content", "mobile_content", "mobile_thumb"));
    }

    /**
     * 参数 {art_id, rows, page, order, sort}。
     * {status:1, msg, data:{total, list:[{id, art_id, uid, username, content, addtime, replay:[回复...]}]}}，
     * 评论新的在前，回复按先后。
     */
    public HashMap<String, Object> getArticleComments(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("article_comments", args, "addtime", true, "art_id");
        HashMap<String, Object> data = page(all, args, "id", "art_id", "uid", "username", "content", "addtime");
        for (Map<String, Object> comment : (List<Map<String, Object>>) data.get("list")) {
            List<Map<String, Object>> replay = new ArrayList<Map<String, Object>>();
            HashMap<String, Object> by = new HashMap<String, Object>();
            by.put("comment_id", comment.get("id"));
            for (Map<String, Object> row : filter("article_replays", by, "addtime", false, "comment_id")) {
                replay.add(pick(row, "id", "comment_id", "uid", "username", "content", "addtime"));
            }
            comment.put("replay", replay);
        }
        return ok(data);
    }

    /**
     * 参数 {art_id, uid, content}；uid 0 为匿名，只在网站设置 is_article_comment 为 0 时可以。
     * 存进 article_comments。{status:1, msg}；文章不存在、内容为空、会员不存在或不许匿名：{status:0, msg}。
     */
    public HashMap<String, Object> saveArticleComment(HashMap<String, Object> args) {
        Object art_id = num(args.get("art_id"), 0);
        if (store.find("articles", "id", art_id) == null) {
            return fail("no_data");
        }
        Map<String, Object> row = author(args);
        if (row == null) {
            return fail(empty(args.get("content")) ? "comment_empty" : "comment_login");
        }
        row.put("art_id", art_id);
        store.insert("article_comments", "id", row);
        return ok(null);
    }

    /**
     * 参数 {art_id, comment_id, uid, content}，规则同评论。存进 article_replays，评论列表的 replay 里就有它。
     */
    public HashMap<String, Object> saveArticleReplay(HashMap<String, Object> args) {
        Map<String, Object> comment = store.find("article_comments", "id", num(args.get("comment_id"), 0));
        if (comment == null || num(comment.get("art_id"), 0) != num(args.get("art_id"), 0)) {
            return fail("no_data");
        }
        Map<String, Object> row = author(args);
        if (row == null) {
            return fail(empty(args.get("content")) ? "comment_empty" : "comment_login");
        }
        row.put("comment_id", comment.get("id"));
        store.insert("article_replays", "id", row);
        return ok(null);
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getArticleColumn(HashMap<String, Object> args) {
        return ok(all("article_columns", "id", "name"));
    }

    /** 参数 {column_id, field}。{status:1, msg, data:[{id, column_id, name}]}，column_id 0 为全部。 */
    public HashMap<String, Object> getArticleCategory(HashMap<String, Object> args) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : filter("article_category", args, "id", false, "column_id")) {
            list.add(pick(row, "id", "column_id", "name"));
        }
        return ok(list);
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getArticlePote(HashMap<String, Object> args) {
        return ok(all("article_pote", "id", "name"));
    }

    /** 评论或回复的一行 {uid, username, content, addtime}；内容为空、会员不存在或不许匿名时为 null。 */
    private Map<String, Object> author(Map<String, Object> args) {
        if (empty(args.get("content"))) {
            return null;
        }
        int uid = num(args.get("uid"), 0);
        String username;
        if (uid == 0) {
            if (num(webSet().get("is_article_comment"), 0) != 0) {
                return null;
            }
            username = store.text("anonymous", StubServer.param("lang_id"));
        } else {
            Map<String, Object> member = store.find("members", "uid", uid);
            if (member == null) {
                return null;
            }
            username = String.valueOf(member.get("username"));
        }
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("uid", uid);
        row.put("username", username);
        row.put("content", String.valueOf(args.get("content")));
        row.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        return row;
    }
}
