/*
 * Shows the comments of one article, fetched page by page from the network and appended to a
 * single list. initData shows a progress dialog and fetches the current page on a new thread, and
 * the Handler applies the result on the main thread. A pull-down empties the list and reloads page
 * 1, and a pull-up asks for the next page. The footer stays visible only while the loaded count is
 * a whole multiple of rows, taken as the sign that another page may exist.
 */
package talnonix.com.ui.article;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.article.ArticleCommentsObject;
import talnonix.com.api.article.ArticleNetwordData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class ArticleCommentListViewActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_comment;
	private ArticleCommentList_Adapter adapter;
	/**
	 * Message.what codes shared by the worker thread and the handler.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	/**
	 * Holds only the latest page; it is replaced on every fetch.
	 */
	private List<ArticleCommentsObject> result_list = new ArrayList<ArticleCommentsObject>();
	/**
	 * Grows with every page and is the list the adapter shows, so it must only be changed on the
	 * main thread.
	 */
	private List<ArticleCommentsObject> all_result_list = new ArrayList<ArticleCommentsObject>();
	private PullToRefreshView pull_refresh_view;
	/**
	 * Used only in the footer test in the handler; it is not sent with the request.
	 */
	private int rows = 10;
	private int page = 1;
	private int art_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_articlecommentlistview);
		// -1 when the intent carries no "art_id" extra; that value is still sent with the request.
		art_id = getIntent().getIntExtra("art_id", -1);
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.comment_list));

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

		lv_comment = (ListView) findViewById(R.id.lv_articlecomment);
		adapter = new ArticleCommentList_Adapter(this, all_result_list);
		lv_comment.setAdapter(adapter);

	}

	private void initData() {
		ProgressDialogUtil.showProgress(
				this,
				getResources().getString(
						R.string.add_data));
		// The fetch runs off the main thread, and every result goes back through the handler,
		// which owns the UI and all_result_list.
		new Thread() {

			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ArticleCommentListViewActivity.this)) {
					result_list = new ArticleNetwordData()
							.getArticleCommentsData(art_id, page);
					// An empty page counts as a failure and shows the no-data text.
					if (result_list.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, result_list)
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

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case RESULTSUCCESS:
				all_result_list.addAll((List<ArticleCommentsObject>) msg.obj);
				adapter.setData(all_result_list);
				adapter.notifyDataSetChanged();
				
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				// With 10 rows per page: 25 loaded gives 25 % 10 = 5, so the footer is hidden; 20
				// loaded gives 0, so it stays visible for another pull.
				if (all_result_list.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
				ProgressDialogUtil.dismiss();

				break;

			case RESULTFAIL:
				// On failure the pull ends and the footer is hidden, so pull-up stops after an
				// empty or offline fetch.
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				pull_refresh_view.hideFooterView(true);
				pull_refresh_view.mFooterView.setVisibility(View.GONE);
				Toast.makeText(ArticleCommentListViewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				ProgressDialogUtil.dismiss();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared and redrawn first so the old rows vanish before page 1 arrives and appends.
		all_result_list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is appended to what is loaded.
		page = page + 1;
		initData();

	}

}
