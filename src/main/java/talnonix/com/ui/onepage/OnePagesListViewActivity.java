/*
 * Shows a paged list of pages with a scrolling ad header, loading both over the network on
 * background threads. Each worker thread puts its result in a field and posts a message code to
 * the main-thread handler, which fills the adapter, hides or shows the ad bar and updates the
 * pull-to-refresh state. Request parameters come from the launching intent's "map" bundle plus a
 * "page" number. Pull-down refresh clears the list and reloads page 1, and pull-up loads the next
 * page and appends it. Tapping a row opens the detail activity with that row's id.
 */
package talnonix.com.ui.onepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import talnonix.com.api.onepage.OnePageNetworkData;
import talnonix.com.api.onepage.PagesObject;
import talnonix.com.api.onepage.PagesPoteObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.customview.PullToRefreshView.OnFooterRefreshListener;
import talnonix.com.common.customview.PullToRefreshView.OnHeaderRefreshListener;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.viewflow.ADLoopPageData;
import talnonix.com.common.viewflow.ADViewFlowTopAdv;
import talnonix.com.controller.ADTopBarView;

public class OnePagesListViewActivity extends Activity implements
        OnFooterRefreshListener, OnHeaderRefreshListener {

    /**
     * Message codes shared by both worker threads; the handler's switch branches on them.
     */
    private final int RESULTSUCCESS = 0x0000;
    private final int RESULTFAIL = 0x0001;

    private final int ADVRESULTSUCCESS = 0x0002;
    private final int ADVRESULTFAIL = 0x0003;

    private ListView lv_onepagesview;
    private LinearLayout onepage_adv_bar;
    private ADViewFlowTopAdv loopView;

    private PullToRefreshView pull_refresh_view;
    private OnePagesListView_Adapter adapter;

    /**
     * Holds only the latest fetched page and is replaced on each request; all_result_list keeps
     * every loaded page and is the list the adapter shows.
     */
    private List<PagesObject> result_list = new ArrayList<PagesObject>();
    private List<PagesObject> all_result_list = new ArrayList<PagesObject>();
    private List<PagesPoteObject> list_pagePote;

    /**
     * Page size, used in the handler to decide whether another page may exist.
     */
    private int rows = 10;
    private int page = 1;
    /**
     * Parameters sent unchanged to getPagesData; "page" is rewritten before every request.
     */
    private Map<String, String> map;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onepageslistview);

        map = new HashMap<String, String>();
        Bundle bundle = getIntent().getBundleExtra("map");
        Set<String> set = bundle.keySet();
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // Values are read with getString, so the map holds only string values.
            map.put(key, bundle.getString(key));
        }
        // The page number must be in the map before the first initData call builds the request.
        map.put("page", String.valueOf(page));
        title = map.get("title");

        initAdvData();

        // initData runs before initUI, but its messages are handled on the main thread only after
        // onCreate returns, so pull_refresh_view and adapter are set by then.
        initData();

        initUI();
    }

    private void initUI() {
        ADTopBarView adtopBarView = new ADTopBarView(this);
        adtopBarView.btnBack.setVisibility(View.VISIBLE);
        adtopBarView.tvTitle.setVisibility(View.VISIBLE);
        adtopBarView.setTitleText(title);

        // 头部广告
        View view = LayoutInflater.from(this).inflate(R.layout.onepagelistview_adv, null);
        onepage_adv_bar = (LinearLayout) view.findViewById(R.id.onepage_adv_bar);

        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);

        lv_onepagesview = (ListView) findViewById(R.id.lv_onepagesview);
        // The header is added before setAdapter, which older Android versions require.
        lv_onepagesview.addHeaderView(view);

        // The adapter keeps this same list instance, so addAll in the handler shows up in the list
        // after notifyDataSetChanged.
        adapter = new OnePagesListView_Adapter(this, all_result_list);
        lv_onepagesview.setAdapter(adapter);
        // 点击事件逻辑处理
        lv_onepagesview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent = new Intent(OnePagesListViewActivity.this,
                        OnepagesDeatailViewActivity.class);
                // position 0 is the ad header view, not a page
                if (position < 1 || position - 1 >= all_result_list.size()) {
                    return;
                }
                // List positions are shifted by one header row, so position 3 reads item 2 of
                // all_result_list.
                intent.putExtra("id", all_result_list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void initAdvData() {
        new Thread() {

            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(OnePagesListViewActivity.this)) {

                    // Written on this worker thread and read later by the handler on the main
                    // thread.
                    list_pagePote = new OnePageNetworkData().getPagesPoteData();

                    if (list_pagePote.size() > 0) {
                        handler.obtainMessage(ADVRESULTSUCCESS, "")
                                .sendToTarget();
                    } else {
                        handler.obtainMessage(ADVRESULTFAIL, "").sendToTarget();
                    }

                } else {
                    // This path posts RESULTFAIL, not ADVRESULTFAIL, so the ad bar stays visible
                    // and a no-network toast is shown, possibly next to the one from initData.
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network))
                            .sendToTarget();
                }
            }

        }.start();
    }

    private void initData() {
        ProgressDialogUtil.showProgress(this, getResources().getString(
                R.string.add_data));

        new Thread() {

            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(OnePagesListViewActivity.this)) {
                    // Fetches only the page currently stored in map.
                    result_list = new OnePageNetworkData()
                            .getPagesData(map);

                    // Success uses the combined count: with 10 rows loaded and page 2 returning
                    // none, 10 + 0 > 0, so an empty list is posted and the refresh still
                    // completes.
                    if (all_result_list.size() + result_list.size() > 0) {
                        handler.obtainMessage(RESULTSUCCESS, result_list).sendToTarget();
                    } else {
                        handler.obtainMessage(RESULTFAIL,
                                getResources().getString(R.string.no_data))
                                .sendToTarget();
                    }

                } else {
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network))
                            .sendToTarget();
                }
            }

        }.start();
    }

    // 更新数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case RESULTSUCCESS:  // 执行adapter,绑定数据
                    // Appends the posted page to the accumulated list.
                    all_result_list.addAll((List<PagesObject>) msg.obj);
                    adapter.setData(all_result_list);
                    adapter.notifyDataSetChanged();

                    // Both completion calls run because this case serves the first load, header
                    // refresh and footer refresh alike.
                    pull_refresh_view.onHeaderRefreshComplete();
                    pull_refresh_view.onFooterRefreshComplete();

                    // A partial last page means no more data: 23 rows gives 23 % 10 = 3, so the
                    // footer is hidden; 20 rows gives 0, so it stays visible.
                    if (all_result_list.size() % rows > 0) {
                        pull_refresh_view.hideFooterView(true);
                        pull_refresh_view.mFooterView.setVisibility(View.GONE);
                    } else {
                        pull_refresh_view.hideFooterView(false);
                        pull_refresh_view.mFooterView
                                .setVisibility(View.VISIBLE);
                    }

                    // Closes the progress dialog opened in initData.
                    ProgressDialogUtil.dismiss();
                    break;

                case RESULTFAIL:
                    Toast.makeText(OnePagesListViewActivity.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    pull_refresh_view.onHeaderRefreshComplete();
                    pull_refresh_view.onFooterRefreshComplete();
                    ProgressDialogUtil.dismiss();
                    break;

                case ADVRESULTSUCCESS:

                    loopView = new ADViewFlowTopAdv(OnePagesListViewActivity.this, 150);
                    // The bar is cleared first so a repeated ad load replaces the old loop view
                    // rather than adding another.
                    onepage_adv_bar.removeAllViews();
                    onepage_adv_bar.addView(loopView.getPageView());

                    if (list_pagePote.size()>0) {
                        loopView.setDataAndShow(new ADLoopPageData() {
                            @Override
                            public List<AdListObject> loopPageData() {
                                List<AdListObject> listAds = new ArrayList<AdListObject>();
                                for (PagesPoteObject pages : list_pagePote) {
                                    AdListObject adPic = new AdListObject();
                                    // Each ad carries only the page name as its title.
                                    adPic.setTitle(pages.getName());
                                    listAds.add(adPic);
                                }
                                if (listAds.size() > 0) {
                                    // The loop view is shown from inside the data callback, and
                                    // only when there is at least one ad.
                                    loopView.show();
                                }
                                return listAds;
                            }
                        });
                        loopView.setSelectInterface(new selectAvdOnClcik());
                    } else {
                        // Empty ad data hides both the loop view and the bar that holds it.
                        loopView.hide();
                        onepage_adv_bar.setVisibility(View.GONE);
                    }
                    break;

                case ADVRESULTFAIL:
                    onepage_adv_bar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        all_result_list.clear();
        // Notifying after clear removes the old rows at once instead of leaving them until the
        // reload returns.
        adapter.notifyDataSetChanged();
        page = 1;
        map.put("page", String.valueOf(page));

        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page is requested, and its rows are appended by the handler through addAll.
        page += 1;
        map.put("page", String.valueOf(page));

        initData();
    }

    class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

        @Override
        public void selectLoopViewItemOnClick(AdListObject data) {

        }
    }

}
