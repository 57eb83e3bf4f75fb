/*
 * Paged product list whose query parameters come from a Bundle extra named "map", copied into a
 * string map that is sent with each request. The page number lives in that map. The header pull
 * resets it to 1 and the footer pull increments it, and either one triggers a fetch on a worker
 * thread. The result goes to a main-thread handler that appends it to all_result, the list the
 * adapter displays. Tapping an item opens ProductDetailViewActivity with that item's id.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import talnonix.com.api.product.ProductListObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class ProductListViewActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
PullToRefreshView.OnHeaderRefreshListener{
	private ListView lv_productList;
	private String title;
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private ProductListViewAdapter adapter;
	private List<ProductListObject>result = new ArrayList<ProductListObject>();
	private List<ProductListObject>all_result = new ArrayList<ProductListObject>();
	private PullToRefreshView pull_refresh_view;
	private int rows = 10;
	private int page = 1;
	/**
	 * Request parameters sent to getProductsData, including "title" and the current "page".
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productlistview);
		map = new HashMap<String, String>();
		// Callers must supply the "map" Bundle extra. Every key in it is copied through getString.
		Bundle bundle = getIntent().getBundleExtra("map");
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		// The page key has to be in the map before the first fetch because the request is built
		// from the map alone.
		map.put("page", String.valueOf(page));
		// The title used in the top bar comes from the same map as the request parameters.
		title = map.get("title");
		initView();
		initData();
	}

	private void initView() {
		ADTopBarView topBarView = new ADTopBarView(this);
        topBarView.btnBack.setVisibility(View.VISIBLE);
        topBarView.tvTitle.setVisibility(View.VISIBLE);
        topBarView.setTitleText(title);
		lv_productList = (ListView)findViewById(R.id.lv_productList);
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);
        adapter = new ProductListViewAdapter(this, all_result);
		lv_productList.setAdapter(adapter);
        lv_productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(ProductListViewActivity.this,ProductDetailViewActivity.class);
				// Positions index all_result, the same list the adapter shows.
				// ProductDetailViewActivity reads this extra with getStringExtra and parses it as
				// an int.
				intent.putExtra("id", all_result.get(position).getId());
				startActivity(intent);
			}

        });
	}
	
	private void initData() {
		ProgressDialogUtil.showProgress(ProductListViewActivity.this, getResources().getString(R.string.add_data));
		new Thread() {
			public void run() {
				boolean flag = CheckNet.checkNetWorkInfo(ProductListViewActivity.this);
				if (flag) {
					result = new ProductNetworkData().getProductsData(map);
					// Pages accumulate in all_result, which the handler extends on the UI thread. A
					// header refresh clears it before reloading.
					if (all_result.size() + result.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, result).sendToTarget();
					} else {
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
				all_result.addAll((List<ProductListObject>) msg.obj);
				adapter.setData(all_result);
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				// A total that is not a multiple of rows means the last page was short, so the
				// footer is hidden. For example, 15 hides it and 20 keeps it.
				if (all_result.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				Toast.makeText(ProductListViewActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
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
		// Clearing and notifying empties the list on screen before page 1 is refetched.
		all_result.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		// Both the field and the map are updated, since the request reads the page only from the
		// map.
		map.put("page", String.valueOf(page));
		initData();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		// Advances to the next page in the map before fetching, so the new page is appended after
		// the existing ones.
		map.put("page", String.valueOf(page));
		initData();
	}
}
