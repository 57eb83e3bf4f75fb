/*
 * Lists articles for a query whose parameters come from the "map" bundle in the intent, and opens
 * the detail screen for a tapped row. The map, with "page" kept in step with the page field, is
 * sent as-is to getActicleData on a worker thread, and the Handler appends each page to all_result
 * on the main thread. A pull-down clears the list and asks for page 1, and a pull-up asks for the
 * next page. The "title" entry also names the top bar.
 */
package talnonix.com.ui.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.article.ActicleListDataObject;
import talnonix.com.api.article.ArticleNetwordData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class ArticleListViewActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_article;
	private ArticleListView_Adapter adapter;
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private List<ActicleListDataObject> result = new ArrayList<ActicleListDataObject>();
	private List<ActicleListDataObject> all_result = new ArrayList<ActicleListDataObject>();
	private PullToRefreshView pull_refresh_view;
	private int rows = 10;
	private int page = 1;
	/**
	 * Request parameters; each value is a String, including the page number.
	 */
	private Map<String, String> map;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_articlelistview);
		map = new HashMap<>();
		// Every key in the bundle is copied with getString, which gives null for a value that is
		// not a String.
		Bundle bundle = getIntent().getBundleExtra("map");
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		// Overrides any "page" passed in, so the first request is always page 1.
		map.put("page", String.valueOf(page));
		title = map.get("title");
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(title);

		lv_article = (ListView) findViewById(R.id.lv_articleList);
		adapter = new ArticleListView_Adapter(this, all_result);
		lv_article.setAdapter(adapter);

		lv_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ArticleListViewActivity.this,
						Article_First_DetailViewActivity.class);
				// The position indexes all_result directly, and the id goes out as a String extra
				// named "id".
				intent.putExtra("id", String.valueOf((all_result.get(arg2))
						.getId()));
				startActivity(intent);
			}
		});

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

	}

	private void initData() {
		ProgressDialogUtil.showProgress(
				this,
				getResources().getString(
						R.string.add_data));
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ArticleListViewActivity.this)) {
					// The map is sent whole, so every key from the incoming bundle, "title"
					// included, goes out as a request parameter.
					result = new ArticleNetwordData().getActicleData(map);
					// Fails only when nothing is loaded at all; an empty later page still takes
					// the success path, e.g. 20 loaded plus an empty page 3 gives 20 % 10 = 0, so
					// the footer stays visible.
					if (all_result.size() + result.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, result)
								.sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();

					}

				} else {
					handler.obtainMessage(
							RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}

			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case RESULTSUCCESS:
				// Appends the page, so results only accumulate until a pull-down clears them.
				all_result.addAll((List<ActicleListDataObject>) msg.obj);
				adapter.setData(all_result);
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				if (all_result.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
				ProgressDialogUtil.dismiss();

				break;

			// Unlike success, this branch leaves the footer's visibility as it was.
			case RESULTFAIL:

				Toast.makeText(ArticleListViewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				ProgressDialogUtil.dismiss();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared before the fetch so the new page 1 is not appended to the old rows.
		all_result.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		// The map must be updated before initData because the worker thread reads it.
		map.put("page", String.valueOf(page));
		initData();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page, which the handler appends to the loaded rows.
		page = page + 1;
		map.put("page", String.valueOf(page));
		initData();

	}

}
