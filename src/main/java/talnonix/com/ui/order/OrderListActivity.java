/*
 * Shows the signed-in user's orders for one status tab and loads them page by page. Each network
 * call runs on a new worker thread and posts a message to the Handler, which updates the UI on the
 * main thread. Tab clicks, pull-down, a successful delete or cancel, and a canceled return from a
 * started screen all clear the list and reload page 1; pull-up appends the next page. Adapter
 * callbacks start the delete, cancel-with-reason, pay and after-sales flows, passing their results
 * through fields that the worker threads write and handleMessage reads.
 */
package talnonix.com.ui.order;

import adrian.util.pickerview.test.ADPickre;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.PayType_Object;
import talnonix.com.api.order.OrderListObject;
import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.controller.libController.YLLibController;

/**
 * Registers itself with the PullToRefreshView as both header and footer listener, so pull-down and
 * pull-up gestures arrive at onHeaderRefresh and onFooterRefresh.
 */
public class OrderListActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private LinearLayout ll_all;// 全部按钮
	private TextView tv_all;// 全部
	private View view_all;// 全部下的线

	private LinearLayout ll_wait_paymoney;// 待付款
	private TextView tv_wait_paymoney;// 待付款
	private View view_wait_paymoney;// 待付款下的线

	private LinearLayout ll_wait_sendgoods;// 待发货
	private TextView tv_wait_sendgoods;// 待发货
	private View view_wait_sendgoods;// 待发货下的线

	private LinearLayout ll_wait_receivegoods;// 待收货
	private TextView tv_wait_receivegoods;// 待收货
	private View view_wait_receivegoods;// 待收货下的线

	private LinearLayout ll_alreadycomplete;// 已完成
	private TextView tv_alreadycomplete;// 已完成
	private View view_alreadycomplete;// 已完成下的线

	private PullToRefreshView pull_refresh_view; // 下拉刷新控件
	private ListView lv_myallorder;// 全部订单列表
	private TextView tv_isnotdata;// 是否有数据
	private OrderList_Adapter adapter;

	private UserInfoSharedPreferences uisp;// 存储用户个人信息
	/**
	 * Parsed from the stored preference in onCreate; a stored value that is not a decimal integer
	 * makes Integer.parseInt throw and the screen fails to start.
	 */
	private int uid;// 用户id

	/**
	 * Message what-codes that the handler switches on; RESULTFAIL is shared by every failing
	 * request, and only list loads set arg1 to 1.
	 */
	private final int RESULTSUCCESS = 0;// 获取数据成功
	private final int RESULTFAIL = 1;// 获取数据失败
	private final int DELSUCCESS = 2;// 删除订单成功
	private final int PAYWAYSUCCESS = 3;// 支付方式
	private final int CANCELORDERSUCCESS = 4;// 取消订单
	private final int SAVEORDERCLOSESUCCESS = 5;// 取消
	private final int SAVEORDERCLOSEFAIL = 6;// 取消失败
	/**
	 * Replaced by the worker thread on each list load and read by the handler only after
	 * RESULTSUCCESS arrives, so the handler sees the page just fetched.
	 */
	private OrderListObject result_obj = new OrderListObject();// 获取的数据
	/**
	 * The same instance is handed to the adapter; it is cleared before a page-1 load and each
	 * fetched page is appended to it.
	 */
	private List<OrderListStoreObject> list_orderproduct = new ArrayList<OrderListStoreObject>();

	/**
	 * Sent to the server as the filter and used by setHideShow to pick the highlighted tab; a
	 * value outside -1, 0, 3, 4, 5 leaves the tab colors as they are.
	 */
	private int status = -1;// -1全部, 0待付款, 3待发货, 4待收货, 5已完成

	/**
	 * Not sent with the request; it is only compared against the accumulated list size to decide
	 * whether more pages may exist.
	 */
	private int rows = 10;// 每页条数
	private int pages = 1;// 当前页数

	/**
	 * Written by cancelOrderData's worker before CANCELORDERSUCCESS is posted, and read later by
	 * saveOrderCloseData, so the chosen reason is submitted for the order whose reasons were
	 * shown.
	 */
	private int orderId;// 取消订单orderId
	private PayType_Object payType_object;// 支付方式
	/**
	 * These three are set in Onclickpay before paywayData runs and read in the PAYWAYSUCCESS
	 * branch to fill the payment intent.
	 */
	private String my_order_no;
	private String my_total;
	private String my_subject;

	/**
	 * Reason id mapped to reason text, as returned by getcandelOrder.
	 */
	private Map<Integer, Object> result_cancelorder_map = new HashMap<Integer, Object>();
	/**
	 * Parallel to list_close_reason_id: entry i here is the text for id i there, because both are
	 * filled in the same loop iteration.
	 */
	private ArrayList<String> list_close_reason = new ArrayList<String>();// 取消原因
	private ArrayList<Integer> list_close_reason_id = new ArrayList<>();// 取消原因id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderlist);
		uisp = new UserInfoSharedPreferences(this);
		uid = Integer.parseInt(uisp.getUid());
		// The "status" extra must hold an integer string; if it is absent, Integer.valueOf
		// receives null and throws NumberFormatException.
		status = Integer.valueOf(getIntent().getStringExtra("status"));
		// initUI must run before initData, because the handler that receives the loaded data uses
		// the adapter and the views set up there.
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(OrderListActivity.this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.my_order));

		ll_all = (LinearLayout) findViewById(R.id.ll_all);// 全部按钮
		tv_all = (TextView) findViewById(R.id.tv_all);// 全部
		view_all = findViewById(R.id.view_all);// 全部下的线

		ll_wait_paymoney = (LinearLayout) findViewById(R.id.ll_wait_paymoney);// 待付款
		tv_wait_paymoney = (TextView) findViewById(R.id.tv_wait_paymoney);// 待付款
		view_wait_paymoney = findViewById(R.id.view_wait_paymoney);// 待付款下的线

		ll_wait_sendgoods = (LinearLayout) findViewById(R.id.ll_wait_sendgoods);// 待发货
		tv_wait_sendgoods = (TextView) findViewById(R.id.tv_wait_sendgoods);// 待发货
		view_wait_sendgoods = findViewById(R.id.view_wait_sendgoods);// 待发货下的线

		ll_wait_receivegoods = (LinearLayout) findViewById(R.id.ll_wait_receivegoods);// 待收货
		tv_wait_receivegoods = (TextView) findViewById(R.id.tv_wait_receivegoods);// 待收货
		view_wait_receivegoods = findViewById(R.id.view_wait_receivegoods);// 待收货下的线

		ll_alreadycomplete = (LinearLayout) findViewById(R.id.ll_alreadycomplete);// 已完成
		tv_alreadycomplete = (TextView) findViewById(R.id.tv_alreadycomplete);// 已完成
		view_alreadycomplete = findViewById(R.id.view_alreadycomplete);// 已完成下的线

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);// 下拉刷新控件
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		lv_myallorder = (ListView) findViewById(R.id.lv_myallorder);// 全部订单列表
		tv_isnotdata = (TextView) findViewById(R.id.tv_isnotdata);// 是否有数据
		 // The adapter receives the same list instance that the handler later appends to, before
		 // it calls notifyDataSetChanged.
		 adapter = new OrderList_Adapter(this,list_orderproduct);
		adapter.setOrderListItemOnclick(new ItemOnclick());
		lv_myallorder.setAdapter(adapter);

		ll_all.setOnClickListener(listener);
		ll_wait_paymoney.setOnClickListener(listener);
		ll_wait_sendgoods.setOnClickListener(listener);
		ll_wait_receivegoods.setOnClickListener(listener);
		ll_alreadycomplete.setOnClickListener(listener);
		// Highlights the tab that matches the status passed in the intent.
		setHideShow(status);
		
	}

	/**
	 * 高亮当前选中的订单状态标签
	 * 
	 * @param status
	 */
	private void setHideShow(int status) {
		// Each case colors all five tabs, with the selected text and underline in myblue and the
		// others in black text with a gray underline, so the previously selected tab is always
		// reset.
		switch (status) {
		case -1:// -1:全部
			tv_all.setTextColor(getResources().getColor(R.color.myblue));
			view_all.setBackgroundColor(getResources().getColor(R.color.myblue));
			tv_wait_paymoney.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources()
					.getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;

		case 0:// 0待付款
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney.setTextColor(getResources().getColor(
					R.color.myblue));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			tv_wait_sendgoods
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;

		case 3:// 3待发货
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods
					.setTextColor(getResources().getColor(R.color.myblue));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;

		case 4:// 待收货
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources()
					.getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					R.color.myblue));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			tv_alreadycomplete
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;

		case 5:// 已完成
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney
					.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources()
					.getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(
					R.color.myblue));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			break;

		default:
			break;
		}
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// -1:全部 0 待付款 3待发货 4待收货,5 已完成
			if (v == ll_all) {// 全部
				status = -1;
			} else if (v == ll_wait_paymoney) {// 待付款
				status = 0;
			} else if (v == ll_wait_sendgoods) {// 待发货
				status = 3;
			} else if (v == ll_wait_receivegoods) {// 待收货
				status = 4;
			} else if (v == ll_alreadycomplete) {// 已完成
				status = 5;
			}
			// Clicking any tab, including the one already selected, discards the loaded rows and
			// restarts from page 1 with the new filter.
			list_orderproduct.clear();
			pages = 1;
			setHideShow(status);
			initData();
		}
	};

	/**
	 * 获取订单列表
	 */
	private void initData() {
		// 显示progress
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));

		// The request runs off the main thread; results go back only through handler messages, and
		// getResources is called here to build the message text.
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					result_obj = new OrderNetworkData().getOrderListData(uid,
							status, pages);// 获取订单列表
					// A status of 1 in the response means success; anything else is reported as no
					// data.
					if (result_obj.getStatus() == 1) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						// arg1 = 1 marks this as a list-load failure so the handler can step the
						// page number back.
						handler.obtainMessage(RESULTFAIL, 1, 0, getResources()
								.getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, 1, 0, getResources().getString(
							R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 删除订单
	 */
	private void delOrtherData(final int id) {

		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					Map<String, Object> result_del = new OrderNetworkData()
							.getdelUserOrder(id, uid);// 删除订单
					// Success needs a non-null map whose "status" is 1; failures post RESULTFAIL
					// with arg1 left at 0, so the page number is not touched.
					if (result_del != null
							&& (Integer) result_del.get("status") == 1) {
						handler.obtainMessage(DELSUCCESS,
								getResources().getString(R.string.remove_success)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.remove_fail))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(
							R.string.no_network)).sendToTarget();
				}

			}
		}.start();
	}

	/**
	 * 订单取消
	 */
	private void cancelOrderData(final int order_id) {

		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					Map<Integer, Object> result_cancelorder = new OrderNetworkData()
							.getcandelOrder(order_id, uid);// 获取取消原因
					if (result_cancelorder != null) {
						// orderId is stored only when reasons were fetched, so a later submission
						// always refers to this order.
						orderId = order_id;
						result_cancelorder_map = result_cancelorder;
						handler.obtainMessage(CANCELORDERSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, getResources().getString(
								R.string.cancelorder_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(
							R.string.no_network)).sendToTarget();
				}

			}
		}.start();
	}

	/**
	 * 提交取消原因并关闭订单
	 */
	private void saveOrderCloseData(final int close_reason_id) {

		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					Map<String, Object> result_saveOrderClose = new OrderNetworkData()
							.saveOrderClose(close_reason_id, orderId, uid);// 关闭订单
					if (result_saveOrderClose != null
							&& (Integer) result_saveOrderClose.get("status") == 1) {
						handler.obtainMessage(SAVEORDERCLOSESUCCESS,
								getResources().getString(R.string.cancelorder_success)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.cancelorder_fail))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(
							R.string.no_network)).sendToTarget();
				}

			}
		}.start();
	}

	/**
	 * 获取支付方式
	 */
	private void paywayData(final int payway_id) {
		// 显示progress
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					// Stored in a field so the handler can read the payment configuration after
					// PAYWAYSUCCESS.
					payType_object = new CartNetworkData()
							.getPayType(payway_id);// 获取支付方式

					if (payType_object != null
							&& payType_object.getStatus_data() == 1) {
						handler.obtainMessage(PAYWAYSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.please_applypay)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(
							R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity started here uses request code 0, and only RESULT_CANCELED triggers a
		// full reload from page 1; other result codes leave the list unchanged.
		if (resultCode == RESULT_CANCELED ){
				list_orderproduct.clear();
				pages = 1;
				initData();
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:// 返回数据成功
				// Appends the newly fetched page to the rows already shown instead of replacing
				// them.
				list_orderproduct.addAll(result_obj.getList_orderproduct());
				adapter.setData(list_orderproduct);
				adapter.notifyDataSetChanged();
				if (list_orderproduct == null || list_orderproduct.size() == 0) {
					tv_isnotdata.setVisibility(View.VISIBLE);
				} else {
					tv_isnotdata.setVisibility(View.GONE);
				}
				pull_refresh_view.onHeaderRefreshComplete();// 下拉刷新
				pull_refresh_view.onFooterRefreshComplete();// 上拉刷新
				
				// With rows = 10, two full pages give 20 % 10 = 0 and the footer stays available;
				// a third page of 4 gives 24 % 10 = 4 and the footer is hidden, so further
				// pull-ups stop.
				if ((list_orderproduct.size() % rows) != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}

				// 隐藏progress
				ProgressDialogUtil.dismiss();
				break;

			case RESULTFAIL:// 返回数据失败
				if (list_orderproduct == null || list_orderproduct.size() == 0) {
					tv_isnotdata.setVisibility(View.VISIBLE);
				} else {
					tv_isnotdata.setVisibility(View.GONE);
				}
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				pull_refresh_view.onHeaderRefreshComplete();// 下拉刷新
				pull_refresh_view.onFooterRefreshComplete();// 上拉刷新
				// If loading page 3 fails, pages drops back to 2, so the next pull-up increments
				// it and asks for page 3 again; page 1 is never decremented.
				if (msg.arg1 == 1 && pages > 1) {// 取列表失败：页数退回，再上拉还取这一页
					pages--;
				}

				// 隐藏progress
				ProgressDialogUtil.dismiss();
				break;

			// After a delete, the list reloads from page 1 so the removed order disappears and
			// paging restarts.
			case DELSUCCESS:// 删除订单
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				list_orderproduct.clear();
				pages = 1;
				initData();
				break;
				
			case PAYWAYSUCCESS:// 获取支付方式
				ProgressDialogUtil.dismiss();
				// All three configuration values must be non-empty according to TextUtil.isNull
				// before a payment screen is opened; otherwise a "please apply" toast is shown.
				if (payType_object != null && !TextUtil.isNull(payType_object.getNotify_url())
						&& !TextUtil.isNull(payType_object.getPrivate_keys())
						&& !TextUtil.isNull(payType_object.getSeller_pid())) {
					// The payment activity class is resolved at runtime through YLLibController; a
					// null result shows the same toast instead of launching.
					Class PayClass = new YLLibController().getAliPayClass();
					if (PayClass != null) {
						// my_total comes from the adapter's pay callback as a string; a total of
						// zero or less starts no payment screen and shows no message.
						if(Float.parseFloat(my_total) <=0){
							
						}else{
							Intent intent = new Intent(OrderListActivity.this,PayClass);
							intent.putExtra("subject", " "+ my_subject);
							intent.putExtra("order_no", my_order_no);
							intent.putExtra("total",my_total);
							intent.putExtra("notify_url",payType_object.getNotify_url());
							intent.putExtra("private_keys",payType_object.getPrivate_keys());
							intent.putExtra("SellerID",payType_object.getSeller_pid());
							// The seller pid from the configuration is passed under both the
							// SellerID and PartnerID keys.
							intent.putExtra("PartnerID",payType_object.getSeller_pid());
							// Request code 0 routes the return through onActivityResult, which
							// reloads the list when the payment screen ends with RESULT_CANCELED.
							startActivityForResult(intent, 0);
						}
					} else {
						UiUtil.showToast(
								OrderListActivity.this,
								getResources().getString(R.string.please_applypay));
					}
				} else {
					UiUtil.showToast(
							OrderListActivity.this,
							getResources().getString(R.string.please_applypay));
				}
				break;
				
			case CANCELORDERSUCCESS:// 取消订单
				// Both lists are cleared first so reasons from an earlier cancel attempt do not
				// remain, then refilled in the map's iteration order.
				list_close_reason.clear();
				list_close_reason_id.clear();
				for (Map.Entry<Integer, Object> entry : result_cancelorder_map
						.entrySet()) {
					list_close_reason.add(String.valueOf(entry.getValue()));
					list_close_reason_id.add((Integer) entry.getKey());
				}
				showDailogReason();
				break;
				
			case SAVEORDERCLOSESUCCESS:// 订单取消
				// The reload from page 1 shows the order's new state, and the toast shows the
				// success text carried in msg.obj.
				list_orderproduct.clear();
				pages = 1;
				initData();
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				break;
				
			case SAVEORDERCLOSEFAIL:// 订单取消
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 选择取消原因
	 */
	private void showDailogReason() {
		// Opens the ADPickre picker on the order list view with the reason texts; getResult
		// receives the chosen text, not its index.
		new ADPickre(lv_myallorder, this, list_close_reason,
				null, new ADPickre.PickreInterface() {
					@Override
					public void getResult(String result) {
						// -1 marks "no match"; the loop does not break, so if two reasons share
						// the same text, the id of the last one is used.
						int close_reason_id = -1;
						for (int i = 0; i < list_close_reason.size(); i++) {
							if (result.equals(list_close_reason.get(i))) {
								close_reason_id = list_close_reason_id.get(i);
							}
						}
						// If the returned text matches no reason, nothing is submitted and the
						// order stays open.
						if (close_reason_id != -1) {
							saveOrderCloseData(close_reason_id);
						}
					}
				});
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is incremented before the load; if that load fails, the RESULTFAIL
		// branch rolls it back.
		pages++;
		initData();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down discards all loaded pages and fetches page 1 again with the current status
		// filter.
		list_orderproduct.clear();
		pages = 1;
		initData();
	}


	/**
	 * adapter点击事件监听
	 */
	
	private class ItemOnclick implements OrderList_Adapter.OrderListItemOnclick{

		/**
		 * Opens the after-sales screen with the order's details; it returns through
		 * onActivityResult with request code 0.
		 */
		@Override
		public void OnclickApply_customerservice(String order_id,
				String order_list,String service_no,String apply_status, String total) {
			Intent intent = new Intent(OrderListActivity.this, ApplyCustomerServiceActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("order_list", order_list);
			intent.putExtra("service_no",service_no);
			intent.putExtra("apply_status",apply_status);
			intent.putExtra("total",total);
			startActivityForResult(intent, 0);
		}

		@Override
		public void Onclickpay(String order_no,String total, String subject,int payway_id) {
			// The order number, total and subject are kept in fields because the payment intent is
			// built later, in the handler, once the payment configuration has been fetched.
			my_order_no = order_no;
			my_total = total;
			my_subject = subject;
			paywayData(payway_id);
		}

		
		@Override
		public void OnclickDelOrther(int order_id) {
			// Deletion runs on a worker thread with no progress dialog; only its result is
			// reported by toast.
			delOrtherData(order_id);
		}
		@Override
		public void OnclickCancelOrder(int order_id) {
			// This only fetches the cancel reasons; the order is closed after the user picks one
			// in showDailogReason.
			cancelOrderData(order_id);;
		}

		/**
		 * Same screen and extras as OnclickApply_customerservice, used here to view an existing
		 * request.
		 */
		@Override
		public void OnclickLook_customerservice(String order_id,
				String order_list, String service_no, String apply_status,
				String total) {
			Intent intent = new Intent(OrderListActivity.this, ApplyCustomerServiceActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("order_list", order_list);
			intent.putExtra("service_no",service_no);
			intent.putExtra("apply_status",apply_status);
			intent.putExtra("total",total);
			startActivityForResult(intent, 0);
		}

	}


}
