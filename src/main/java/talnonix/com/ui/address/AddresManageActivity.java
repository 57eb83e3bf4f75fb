/*
 * Shows the user's addresses from the server in a swipe list, in one of two modes chosen by the
 * "isManager" extra. In management mode, rows can be edited, set as default or deleted after a
 * confirmation. In selection mode, tapping a row returns it to the caller. Each network call runs
 * on a new thread and reports through the handler. The handler updates the adapter for the current
 * mode on the main thread and dismisses the progress dialog. A successful delete or default change
 * reloads the list, and results 0 or 1 from AddressDetailActivity reload it too.
 */
package talnonix.com.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.address.SaveAddressResultStatus;
import talnonix.com.api.order.AddressObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.slidedelete.SwipeMenu;
import talnonix.com.common.slidedelete.SwipeMenuCreator;
import talnonix.com.common.slidedelete.SwipeMenuItem;
import talnonix.com.common.slidedelete.SwipeMenuListView;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

public class AddresManageActivity extends Activity {

	private SwipeMenuListView lv_address;
	private AddressManage_Adapter adapter;
	private AddressSelect_Adapter select_adapter;
	private TextView tv_add_new_address;
	/**
	 * Message codes for the handler; a successful default change also uses DELETESUCCESS so that
	 * it triggers the same reload.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int DELETESUCCESS = 2;
	private final int NODATA = 3;
	/**
	 * Replaced by each fetch on the worker thread; the detail screen receives the whole list
	 * serialized, together with the position to edit.
	 */
	private List<AddressObject> list_address = new ArrayList<AddressObject>();
	private int uid;
	/**
	 * True for management mode, false for selection mode; it decides which adapter is attached and
	 * which row actions exist.
	 */
	private boolean isManager = true;
	/**
	 * Id of the address the caller has already chosen, passed to the selection adapter; -1 when
	 * none was given or in management mode.
	 */
	private int selectAddressId = -1;
	private ImageView img_nodata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressmanage);
		
		UserInfoSharedPreferences uSharedPreferences = new UserInfoSharedPreferences(this);
		// The stored uid must be a decimal integer; otherwise Integer.parseInt throws
		// NumberFormatException and the screen does not open.
		uid = Integer.parseInt(uSharedPreferences.getUid());
		isManager = getIntent().getBooleanExtra("isManager", true);
		if(!isManager) {
			selectAddressId = getIntent().getIntExtra("addressId", -1);
		}
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(
				R.string.address_manage));
		tv_add_new_address = (TextView) findViewById(R.id.tv_add_new_address);
		lv_address = (SwipeMenuListView) findViewById(R.id.lv_address);
		img_nodata = (ImageView) findViewById(R.id.img_addressmanager_nodata);
		img_nodata.setVisibility(View.GONE);
		tv_add_new_address.setTextColor(CommonUtil.navBarTitleTextColor);
		tv_add_new_address.setBackgroundColor(CommonUtil.navBarBgColor);
		// Both adapters are built over the same list, but only the one for the current mode is
		// attached and kept up to date by the handler.
		adapter = new AddressManage_Adapter(this, list_address);
		select_adapter = new AddressSelect_Adapter(this,list_address);
		if(isManager) {
			lv_address.setAdapter(adapter);
			adapter.setModifyInterface(new AddressManage_Adapter.ModifyInterface() {
				
				@Override
				public void remove(int position) {
					myremove(position);
				}
				
				@Override
				public void edit(int position) {
					Intent intent = new Intent(AddresManageActivity.this,AddressDetailActivity.class);
					// The position travels as a string; the add button sends "-1" instead of a row
					// index.
					intent.putExtra("position", String.valueOf(position));
					intent.putExtra("list_address", (Serializable)list_address);
					startActivityForResult(intent, 0);
				}
				
				@Override
				public void check(int position) {
					saveAddressDefault(list_address.get(position));
				}
			});
		}else {
			lv_address.setAdapter(select_adapter);
			select_adapter.setAddressId(selectAddressId);
			select_adapter
					.setModifyInterface(new talnonix.com.ui.address.AddressSelect_Adapter.ModifyInterface() {

				@Override
				public void onEdit(int position) {
					Intent intent = new Intent(AddresManageActivity.this, AddressDetailActivity.class);
					intent.putExtra("position", String.valueOf(position));
					intent.putExtra("list_address", (Serializable) list_address);
					startActivityForResult(intent, 0);
				}
			});
		}
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// In management mode a plain tap does nothing; row actions come only from the
				// adapter callbacks and long press.
				if(!isManager) {
					// Result code 1 carries the chosen address back to the caller in the
					// "select_address" extra.
					setResult(1,
							new Intent().putExtra("select_address", (Serializable) list_address.get(position)));
					finish();
				}
			}
		});
		// 侧滑删除
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				openItem.setTitle(getResources().getString(R.string.remove));
				openItem.setWidth(UiUtil.dip2px(AddresManageActivity.this, 90));

				openItem.setIcon(R.drawable.del_icon_normal);
				// The delete item goes into the swipe menu only in selection mode.
				if(!isManager)
					menu.addMenuItem(openItem);
			}
		};
		lv_address.setMenuCreator(creator);
		// A swipe delete sends the request at once, without the confirmation dialog that long
		// press shows.
		lv_address.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				int address_id = list_address.get(position).getId();
				deleteaddressData(address_id);
			}
		});
		// 长按事件长按时候删除
		lv_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				myremove(position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		tv_add_new_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddresManageActivity.this,
						AddressDetailActivity.class);
				intent.putExtra("position", "-1");
				intent.putExtra("list_address", (Serializable) list_address);
				startActivityForResult(intent, 0);
			}
		});
		adTopBarView.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 0 equals Activity.RESULT_CANCELED, the same code the caller gets
				// when the user leaves with the system back key.
				AddresManageActivity.this.setResult(0, intent);
				AddresManageActivity.this.finish();
			}
		});

	}

	/**
	 * Asks for confirmation before deleting; cancelling does nothing. The address id is read from
	 * the list only when the user confirms.
	 */
	private void myremove(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AddresManageActivity.this);
		builder.setMessage("确定删除地址？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int address_id = list_address.get(position).getId();
						deleteaddressData(address_id);
					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Because 0 is Activity.RESULT_CANCELED, coming back from
		// the detail screen without saving still reloads, while RESULT_OK (-1) does not.
		if (resultCode == 1 || resultCode == 0) {
			initData();
		}
	}

	/*保存为默认地址*/
	private void saveAddressDefault(final AddressObject addressObject) {
		// Sends the address with its existing fields to the save call. Status 1 posts
		// DELETESUCCESS with save_success, so the list is reloaded and shows the new default from
		// the server.
		ProgressDialogUtil.showProgress(AddresManageActivity.this);// 进度框
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {
					SaveAddressResultStatus result_save = new AddressNetworkData()
							.getSaveAddressData(addressObject.getId(),
									null, addressObject.getRealname(), addressObject.getProvince(), addressObject.getCity(),
									addressObject.getZone(), addressObject.getAddress(), addressObject.getPhone(), null, null, uid, 1);
					if (result_save.getStatus() == 1) {
						handler.obtainMessage(DELETESUCCESS,
								getResources().getString(R.string.save_success)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.save_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();// 网络连接异常
				}
			}
		}.start();
	}

	/**
	 * Shows the progress dialog and fetches the list for uid. A non-empty list posts
	 * RESULTSUCCESS; an empty list or no network posts RESULTFAIL with the matching message.
	 */
	private void initData() {
		ProgressDialogUtil.showProgress(this);// 进度框

		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {
					// The field is replaced here on the worker thread; the handler reads it on the
					// main thread once the message arrives.
					list_address = new AddressNetworkData()
							.getAddressListData(uid);
					if (list_address.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();// 没数据

					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();// 网络连接异常
				}
			}
		}.start();
	}

	/**
	 * Runs on the thread that created the activity, so all view and adapter changes happen there;
	 * msg.obj holds the toast text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// initData shows the progress dialog again right after this dismiss, so the dialog
				// stays up during the reload.
				case DELETESUCCESS:
					ProgressDialogUtil.dismiss();
					initData();
					Toast.makeText(AddresManageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case RESULTSUCCESS:
					img_nodata.setVisibility(View.GONE);
					lv_address.setVisibility(View.VISIBLE);
					if(isManager) {
						adapter.setData(list_address);
						adapter.notifyDataSetChanged();
					}else {
						select_adapter.setData(list_address);
						select_adapter.notifyDataSetChanged();
					}
					ProgressDialogUtil.dismiss();
					break;
				case NODATA:
					img_nodata.setVisibility(View.VISIBLE);
					lv_address.setVisibility(View.GONE);
					ProgressDialogUtil.dismiss();
					break;
				// Empties the current list and shows it empty. After an empty fetch this gives an
				// empty list with the no_data toast; after a failed delete or save it also empties
				// the rows that were shown.
				case RESULTFAIL:
					Toast.makeText(AddresManageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					list_address.clear();
					if(isManager) {
						adapter.setData(list_address);
						adapter.notifyDataSetChanged();
					}else {
						select_adapter.setData(list_address);
						select_adapter.notifyDataSetChanged();
					}
					ProgressDialogUtil.dismiss();
					break;
			}
		};
	};

	/*删除地址*/
	private void deleteaddressData(final int address_id) {
		// Deletes by address id. Status 1 in the returned map posts DELETESUCCESS, which reloads
		// the list; any other status posts RESULTFAIL.
		ProgressDialogUtil.showProgress(AddresManageActivity.this);// 进度框
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {
					Map<String, Object> result_remove = new AddressNetworkData()
							.getdeleteaddressData(uid, address_id);
					if (((Integer) result_remove.get("status")).intValue() == 1) {
						handler.obtainMessage(DELETESUCCESS,
								getResources().getString(R.string.remove_success)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.remove_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();// 网络连接异常
				}
			}
		}.start();
	}

}
