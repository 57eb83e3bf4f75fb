/*
 * Shows a product's comments ten at a time, where pulling the header reloads page 1 and pulling
 * the footer loads the next page. Each load shows a progress dialog, checks the network and
 * fetches one page on a worker thread. It then posts RESULTSUCCESS with the page, or RESULTFAIL
 * with toast text, to a main-thread handler. The handler appends the page to all_result_list, the
 * list the adapter shows, and decides from the total count whether another page may exist.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.product.ProductCommentsObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

/**
 * 商品评论列表
 */
public class ProductCommentListViewActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView pull_refresh_view;
	private ListView lv_comment;
	private ProductCommentListView_Adapter adapter;
	/**
	 * Message codes shared by the worker thread and the handler.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private int id;
	/**
	 * Holds only the most recently fetched page. all_result_list below accumulates all pages and
	 * is handed to the adapter.
	 */
	private List<ProductCommentsObject>result_list = new ArrayList<ProductCommentsObject>();
	private List<ProductCommentsObject>all_result_list = new ArrayList<ProductCommentsObject>();
	/**
	 * rows is not sent with the request. It is only the page size that the footer check in the
	 * handler assumes.
	 */
	private int rows = 10;
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productcommentlistview);
		id =Integer.parseInt(getIntent().getStringExtra("id"));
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
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		adapter = new ProductCommentListView_Adapter(this, all_result_list);
		lv_comment.setAdapter(adapter);
	}
	
	private void initData() {
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread() {
			public void run() {
				boolean flag = CheckNet.checkNetWorkInfo(ProductCommentListViewActivity.this);
				if (flag) {
					// Each fetched page is appended to all_result_list, by the handler on the UI
					// thread, so a header refresh must clear that list first or items repeat.
					result_list = new ProductNetworkData().getProductCommentsData(id, page);
					// The sum means an empty later page still counts as success. For example, 10
					// items already shown plus an empty page 2 gives 10 + 0 > 0, so nothing is
					// appended. The "no data" toast appears only when the first page itself is
					// empty.
					if (all_result_list.size() + result_list.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, result_list).sendToTarget();
					} else {
						// For failures, msg.obj carries the toast text. For success it is the fetched
						// page.
						handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_data)).sendToTarget();
					}

				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}

			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				all_result_list.addAll((List<ProductCommentsObject>) msg.obj);
				adapter.setData(all_result_list);
				adapter.notifyDataSetChanged();
				// Both completion calls are made because one handler serves header and footer
				// refreshes alike.
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				// A total that is not a multiple of rows means the last page came back short, so
				// the footer is hidden. For example, 23 % 10 = 3 hides it, while 20 % 10 = 0 keeps
				// it visible for another pull.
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
				Toast.makeText(ProductCommentListViewActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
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
		// Clearing and notifying first empties the visible list at once. Page 1 is then refetched
		// into the empty list.
		all_result_list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before fetching, so initData requests the following page.
		page++;
		initData();
	}
	

}
