/*
 * Lists friend links page by page under a scrolling top banner and opens a tapped link in the
 * detail activity. onCreate copies the caller's bundle into the request map, then starts two
 * background threads, one for banner entries and one for the current page of links, before it
 * builds the views. Both threads report only through the handler, which runs on the main thread
 * and can run only after onCreate returns, so the adapter and refresh view already exist.
 * Pull-down resets to page 1 and clears loaded rows; pull-up asks for the next page and appends
 * it.
 */
package talnonix.com.ui.friendLinks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.api.friendLinks.FriendLinksNetworkData;
import talnonix.com.api.friendLinks.LinksListObject;
import talnonix.com.api.friendLinks.LinksPoteObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.viewflow.ADLoopPageData;
import talnonix.com.common.viewflow.ADViewFlowTopAdv;
import talnonix.com.controller.ADTopBarView;

public class FriendLinks_first_ListViewActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Request parameters for each list fetch: every key copied from the incoming bundle plus
	 * "page", which is rewritten before each fetch.
	 */
	private Map<String, String> map;
	private String title;
	private LinearLayout adv_bar;
	private ADViewFlowTopAdv loopView;
	private PullToRefreshView pull_refresh_view;
	private ListView lv_friendlinks;
	private FriendLinks_first_ListView_Adapter adapter;
	
	/**
	 * Handler message codes; the first two come from the list fetch, the last two from the banner
	 * fetch.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int ADVRESULTSUCCESS = 2;
	private final int ADVRESULTFAIL = 3;

	private List<LinksPoteObject> list_linkspote = new ArrayList<LinksPoteObject>();
	private List<LinksListObject> result_list = new ArrayList<LinksListObject>();
	/**
	 * Every row loaded since the last pull-down. The adapter holds this same list object, so the
	 * handler appends to it and a header refresh clears it.
	 */
	private List<LinksListObject> all_result_list = new ArrayList<LinksListObject>();
	/**
	 * Compared by remainder with the loaded row count to decide whether another page may exist.
	 */
	private int rows = 10;
	/**
	 * One-based page number, copied into map under "page" before each fetch.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendlinks_first_list_view);
		map = new HashMap<String, String>();
		Bundle bundle = getIntent().getBundleExtra("map");
		// Each key is read with getString, so a key that holds a non-string value is stored as
		// null.
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		map.put("page", String.valueOf(page));
		title = map.get("title");
		initAdvData();
		initData();
		initUI();
	}

	private void initUI() {
		ADTopBarView adtopBarView = new ADTopBarView(FriendLinks_first_ListViewActivity.this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		adtopBarView.setTitleText(title);
		View view = LayoutInflater.from(FriendLinks_first_ListViewActivity.this).inflate(R.layout.onepagelistview_adv, null);
		adv_bar = (LinearLayout) view.findViewById(R.id.onepage_adv_bar);
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		lv_friendlinks = (ListView) findViewById(R.id.lv_friendlinks);
		// The header takes list position 0, so data rows start at position 1 in the click handler.
		lv_friendlinks.addHeaderView(view);
		adapter = new FriendLinks_first_ListView_Adapter(FriendLinks_first_ListViewActivity.this, all_result_list);
		lv_friendlinks.setAdapter(adapter);
		lv_friendlinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 位置0是顶部广告头部，不对应列表数据
				if (position < 1 || position - 1 >= all_result_list.size()) {
					return;
				}
				Intent intent = new Intent(FriendLinks_first_ListViewActivity.this,FriendLinks_first_DetailViewActivity.class);
				intent.putExtra("url", all_result_list.get(position - 1).getUrl());
				startActivity(intent);
			}
		});

	}

	// 初始化数据
	private void initAdvData() {
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(FriendLinks_first_ListViewActivity.this)) {
					// 获取数据
					FriendLinksNetworkData networkData = new FriendLinksNetworkData();
					list_linkspote = networkData.getLinksPoteData();
					if (list_linkspote.size() > 0) {
						handler.obtainMessage(ADVRESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(ADVRESULTFAIL, "").sendToTarget();
					}
				} else {
					// With no network, the banner thread sends the list failure code, so the user
					// sees a toast and the banner bar stays visible.
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}
	
	private void initData() {
		// The handler closes this dialog for both list outcomes.
		ProgressDialogUtil.showProgress(FriendLinks_first_ListViewActivity.this,getResources().getString(R.string.add_data));
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(FriendLinks_first_ListViewActivity.this)) {
					FriendLinksNetworkData networkData = new FriendLinksNetworkData();
					result_list= networkData.getLinksListData(map);
					// The test counts rows already shown, so once anything is loaded, an empty
					// later page still reports success and appends nothing.
					if (all_result_list.size() + result_list.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, result_list).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}

			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				all_result_list.addAll((List<LinksListObject>) msg.obj);
				adapter.setData(all_result_list);
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				// A remainder means the last page came back short, so no further page is offered:
				// with rows at 10, 25 loaded rows hide the footer and 30 keep it.
				if ((all_result_list.size() % rows) != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				Toast.makeText(FriendLinks_first_ListViewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				ProgressDialogUtil.dismiss();
				break;

			case ADVRESULTSUCCESS: // 顶部滚动
				loopView = new ADViewFlowTopAdv(FriendLinks_first_ListViewActivity.this,150);

				// A fresh banner view replaces whatever the bar held before.
				adv_bar.removeAllViews();
				adv_bar.addView(loopView.getPageView());

				if (list_linkspote.size() > 0) {
					// Each banner entry carries only the link's name as its title; the banner is
					// shown only when at least one entry was built.
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<AdListObject> loopPageData() {
							List<AdListObject> advertisings = new ArrayList<AdListObject>();

							for (LinksPoteObject obj : list_linkspote) {
								AdListObject advertising = new AdListObject();
								advertising.setTitle(obj.getName());
								advertisings.add(advertising);
							}

							if (advertisings.size() > 0) {
								loopView.show();
							}

							return advertisings;
						}
					});

					loopView.setSelectInterface(new selectAvdOnClcik());
				} else {
					loopView.hide();
					adv_bar.setVisibility(View.GONE);
				}

				break;
			case ADVRESULTFAIL:
				adv_bar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	// 滚动条目的点击响应
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(AdListObject advObject) {
		}

	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying first keeps old rows off screen while page 1 loads again.
		all_result_list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		map.put("page", String.valueOf(page));
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is fetched with the same parameters, and the handler appends its rows.
		page++;
		map.put("page", String.valueOf(page));
		initData();
	}
}
