/*
 * Runs a form for requesting after-sales service on an order. Order data comes from the launching
 * intent, and the reason categories and requirement options are fetched on a background thread.
 * Each category's name appears in a horizontal list; tapping one opens a dialog of its reasons,
 * while tapping the requirement field opens a dialog of requirement options, and each pick fills a
 * text view and sets reason_id or ask_id. Submit checks the three fields, then posts everything on
 * another background thread. Both threads report back only through the shared handler, which fills
 * the lists or shows a toast.
 */
package talnonix.com.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.order.Key_Valuse_Object;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.common.customview.HorizontalListView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 申请客服
 * 
 */
public class ApplyCustomerServiceActivity extends Activity {

	private int order_id, uid;
	private String order_list, remark;
	private HorizontalListView hlv_goods_case;
	private HorizontalListviewAdapter adapter;
	private TextView tv_customer_service_reason, tv_customer_service_require; // 售后原因
																				// ,
																				// 退货要求
	private EditText et_customer_service_say;
	private Button btn_submit; // 提交
	/**
	 * Values for Message.what: the handler builds the option lists on RESULTSUCCESS and only
	 * toasts msg.obj on RESULTFAIL.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private Map<String, Object> result_map = new HashMap<String, Object>();
	private String service_no = null;
	private int apply_status;
	/**
	 * money is set equal to total in onCreate and not changed elsewhere in this class, so submit
	 * sends the same amount for both.
	 */
	private float total, money;
	private Map<String, Object> customer_service_require_map = new HashMap<String, Object>();
	private List<Key_Valuse_Object> list_customer_service_require = new ArrayList<Key_Valuse_Object>();
	private Map<String, Object> customer_service_map = new HashMap<String, Object>();
	private List<String> list_name = new ArrayList<String>();
	/**
	 * Filled in step with list_name, so index i in both lists refers to the same reason category.
	 */
	private List<List<Key_Valuse_Object>> list_list = new ArrayList<List<Key_Valuse_Object>>();
	private Dialog mDlgUse;
	private Map<String, Object> result_submit = new HashMap<String, Object>();
	/**
	 * Stay -1 until the user picks an option in a dialog; showDialog replaces them with the picked
	 * option's parsed key.
	 */
	private int ask_id = -1, reason_id = -1;
	private CommonUtil commonUtil = CommonUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applycustomerservice);
		UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(
				this);
		// The uid and the order_id, apply_status and total extras must parse as numbers; a missing
		// or non-numeric value throws here and onCreate does not finish.
		uid = Integer.parseInt(userInfoSharedPreferences.getUid());
		order_id = Integer.valueOf(getIntent().getStringExtra("order_id")); // 订单id
		order_list = getIntent().getStringExtra("order_list"); // 订单详情id （订单详情id
																// 集合）
		if (!TextUtil.isNull(getIntent().getStringExtra("service_no"))) { // 售后编号
			service_no = getIntent().getStringExtra("service_no");
		}
		apply_status = Integer.valueOf(getIntent()
				.getStringExtra("apply_status")); // 申请状态
		total = Float.valueOf(getIntent().getStringExtra("total")); // 总金额
		money = total;
		// initUI must run first because the handler's success branch calls notifyDataSetChanged on
		// the adapter it creates.
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(
				R.string.customerservice));
		hlv_goods_case = (HorizontalListView) findViewById(R.id.hlv_goods_case);
		tv_customer_service_reason = (TextView) findViewById(R.id.tv_customer_service_reason);
		tv_customer_service_require = (TextView) findViewById(R.id.tv_customer_service_require);
		et_customer_service_say = (EditText) findViewById(R.id.et_customer_service_say);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		adapter = new HorizontalListviewAdapter();
		hlv_goods_case.setAdapter(adapter);
		hlv_goods_case
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The tapped position indexes list_list, which lines up with list_name
						// (the adapter's source), so the dialog shows that category's reasons.
						showDialog("reason",
								getResources().getString(
										R.string.customerservice_reason), list_list.get(arg2));
					}
				});

		tv_customer_service_require.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog("require", getResources().getString(
						R.string.customerservice_require), list_customer_service_require);
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both text views are filled only by dialog picks here, which also set reason_id
				// and ask_id. The checks run in a fixed order (reason, requirement, remark), and
				// only the first empty field is reported.
				if (TextUtil.isNull(tv_customer_service_reason.getText()
						.toString())) {
					new UiUtil().showToast(ApplyCustomerServiceActivity.this,
							getResources().getString(
									R.string.please_choose_goodsdetail));
				} else if (TextUtil.isNull(tv_customer_service_require.getText()
						.toString())) {
					new UiUtil().showToast(ApplyCustomerServiceActivity.this,
							getResources().getString(R.string.please_choose));
				} else if (TextUtil.isNull(et_customer_service_say.getText()
						.toString())) {
					new UiUtil().showToast(ApplyCustomerServiceActivity.this,
							getResources().getString(R.string.please_intput));
				} else {
					remark = et_customer_service_say.getText().toString();
					initSubmitData();
				}
			}
		});

		// 返回键
		adTopBarView.btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

	}

	private void initData() {
		ProgressDialogUtil.showProgress(this, getResources().getString(
				R.string.add_data));
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ApplyCustomerServiceActivity.this)) {
					// A non-empty map counts as success; an empty map becomes a no_data failure
					// message.
					result_map = new OrderNetworkData()
							.getApplyCustomerServiceData(order_id, uid,
									order_list, service_no);
					if (result_map.size() > 0) {
						// result_map is read later on the handler's thread, after this message
						// arrives, so it must be assigned before sending.
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	private void initSubmitData() {
		ProgressDialogUtil.showProgress(this, getResources().getString(
				R.string.add_data));
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ApplyCustomerServiceActivity.this)) {
					result_submit = new OrderNetworkData()
							.getSaveCustomerServiceData(order_id, uid,
									order_list, service_no, apply_status,
									ask_id, reason_id, money, total, remark);
					// Unboxing the status value throws if the result lacks a "status" key.
					int status = (Integer) result_submit.get("status");
					if (status == 1) {
						// Both outcomes use RESULTFAIL, whose branch only toasts the text and
						// dismisses the progress dialog. A successful submit therefore shows the
						// success string and leaves the activity open.
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(
										R.string.apply_customerservice_success))
								.sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(
										R.string.apply_customerservice_faail))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS: {
				// Turns the requirement map into key/text pairs. The order follows the map's
				// iteration order, so it depends on how OrderNetworkData builds the map.
				customer_service_require_map = (Map<String, Object>) result_map
						.get("customer_service_require");
				for (Map.Entry<String, Object> require_map : customer_service_require_map
						.entrySet()) {
					Key_Valuse_Object obj = new Key_Valuse_Object();
					obj.setKey(String.valueOf(require_map.getKey()));
					obj.setValuse((String) require_map.getValue());
					list_customer_service_require.add(obj);
				}

				customer_service_map = (Map<String, Object>) result_map
						.get("customer_service");
				for (Map.Entry<String, Object> entry_map : customer_service_map
						.entrySet()) {
					// Each category value is itself a map holding "list" (reason id to reason
					// text) and "name" (the label shown in the horizontal list).
					Map<String, Object> map_valuse = (Map<String, Object>) entry_map
							.getValue();
					Map<String, String> map_list = (Map<String, String>) map_valuse
							.get("list");
					List<Key_Valuse_Object> list = new ArrayList<Key_Valuse_Object>();
					for (Map.Entry<String, String> list_map : map_list
							.entrySet()) {
						Key_Valuse_Object obj = new Key_Valuse_Object();
						obj.setKey(String.valueOf(list_map.getKey()));
						obj.setValuse(list_map.getValue());
						list.add(obj);
					}
					list_list.add(list);

					list_name.add((String) map_valuse.get("name"));
				}
				// With no categories the adapter is not refreshed, but the progress dialog is
				// still dismissed below.
				if(list_name.size()>0){
					adapter.notifyDataSetChanged();
				}
				ProgressDialogUtil.dismiss();
			}
				break;
			case RESULTFAIL:
				Toast.makeText(ApplyCustomerServiceActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		};
	};

	private class HorizontalListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_name.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new TextView is built on every call and convertView is ignored, so the framework
			// does not recycle views here.
			String name = list_name.get(position);
			TextView tv = new TextView(ApplyCustomerServiceActivity.this);
			tv.setPadding(15, 10, 15, 10);
			// View.setBackground exists only from API 16, hence the NewApi suppression above.
			tv.setBackground(getResources().getDrawable(R.drawable.add_address_stroke_bg));
			tv.setGravity(Gravity.CENTER);
			tv.setText(name);
			return tv;
		}
	}

	/**
	 * Lists one option per row using only its text; the key stays in the list so the click handler
	 * can read it by position.
	 */
	private class StrListAdapter extends BaseAdapter {
		private List<Key_Valuse_Object> list_str;

		public StrListAdapter(List<Key_Valuse_Object> list_str) {
			this.list_str = list_str;
		}

		@Override
		public int getCount() {
			return list_str.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Key_Valuse_Object obj = list_str.get(position);
			TextView tv = new TextView(ApplyCustomerServiceActivity.this);
			tv.setPadding(15, 10, 15, 10);
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setText(obj.getValuse());
			return tv;
		}
	}

	private void showDialog(final String str, String title,
			final List<Key_Valuse_Object> list_kv) {
		// Closes any dialog still showing, so at most one picker is open and mDlgUse always points
		// to it.
		if (mDlgUse != null) {
			mDlgUse.dismiss();
		}
		mDlgUse = new Dialog(this, R.style.yunka_dialog);
		mDlgUse.getWindow().setGravity(Gravity.CENTER);
		mDlgUse.setContentView(R.layout.dailog_list);
		TextView tv_title = (TextView) mDlgUse.findViewById(R.id.tv_title);
		tv_title.setText(title);
		ListView lv_name = (ListView) mDlgUse.findViewById(R.id.lv_name);
		StrListAdapter adaper = new StrListAdapter(list_kv);
		lv_name.setAdapter(adaper);
		lv_name.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// str decides which field a pick updates: "require" fills the requirement text and
				// ask_id, "reason" fills the reason text and reason_id. The key must be an integer
				// string or Integer.valueOf throws.
				if (str.equals("require")) {
					tv_customer_service_require.setText(list_kv.get(arg2)
							.getValuse());
					ask_id = Integer.valueOf(list_kv.get(arg2).getKey());
				} else if (str.equals("reason")) {
					tv_customer_service_reason.setText(list_kv.get(arg2)
							.getValuse());
					reason_id = Integer.valueOf(list_kv.get(arg2).getKey());
				}
				mDlgUse.dismiss();
			}
		});
		mDlgUse.show();
	}

}
