/*
 * Shows the user's shopping cart grouped by shop, lets them select items, remove them or change
 * their quantities, and passes the selected item ids to the order screen. Each server call runs on
 * its own thread and posts its outcome to the handler, which touches views on the main thread.
 * After a successful remove or quantity change, the handler clears the lists and fetches the cart
 * again. CartListAdapter reports selections, totals and edits back through MyStoreListInterface,
 * and this class keeps the checked ids per shop for checkout. Coming back from the order screen
 * with result code 1 resets the totals and reloads the cart.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.CartsListObject;
import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Choose_Type_Object;
import talnonix.com.api.cart.ResultCartStatusObject;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.ui.order.SureOrderListActivity;

public class CartsListViewActivity extends Activity{

	private ListView lv_cart;
	private CartListAdapter adapter;
	private LinearLayout ll_all_choose;
	private ImageView iv_all_choose;
	private TextView tv_total_money;
	private TextView tv_settle_accounts;
	/**
	 * Holds the last cart response the handler received with RESULTSUCCESS.
	 */
	private CartsListObject result;
	private ResultCartStatusObject result_remove;
	private ResultCartStatusObject result_changenum;
	
	/**
	 * Message codes for the handler. RESULTSUCCESS carries a CartsListObject and every other code
	 * carries the text to show in a toast.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int REMOVESUCCESS = 2;
	private final int REMOVEFAIL = 3;
	private final int CHANGESUCCESS = 4;
	private final int CHANGEFAIL = 5;
	private final int AGAINRESULTFAIL = 6;
	private int uid;
	/**
	 * One entry per shop. At the same index, list_cart_product holds that shop's items and
	 * list_choose_type holds one state object per item.
	 */
	private List<Shop_Object> list_Shop_Object = new ArrayList<Shop_Object>();
	/**
	 * While true, a tap on the all-choose row selects everything; while false, the tap clears the
	 * selection.
	 */
	private Boolean flat_all_choose = true;
	private List<List<Carts_carts_Object>> list_cart_product = new ArrayList<List<Carts_carts_Object>>();
	/**
	 * The settle button does nothing while this is 0.
	 */
	private int choosse_product_number = 0;
	private float total_money = 0;
	private float total_score = 0;
	/**
	 * Maps each shop's web_shopid to the array of its checked item ids, which is what the settle
	 * button sends to the order screen.
	 */
	private Map<String,String[]> map = new HashMap<String, String[]>();
	/**
	 * Maps a store position, as a string, to an inner map from row position to item id. The
	 * checked ids are rebuilt from this inner map.
	 */
	private Map<String,Object> total_map_id = new HashMap<String, Object>();
	private Boolean flat_re_id = true;
	private List<List<Choose_Type_Object>> list_choose_type = new ArrayList<List<Choose_Type_Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_cartslist);
		initView();
		initData();
	}

	private void initView(){
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.shoppingcart));
		// The stored uid must be a numeric string, because Integer.parseInt throws
		// NumberFormatException otherwise.
		uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
		lv_cart = (ListView) this.findViewById(R.id.lv_cart);
		// The adapter gets these list objects now. After each fetch, setData hands it the shop
		// list that came from the response.
		adapter = new CartListAdapter(this, list_Shop_Object, list_cart_product,list_choose_type);
		adapter.setStoreListInterface(new MyStoreListInterface());
		lv_cart.setAdapter(adapter);
		ll_all_choose = (LinearLayout) this.findViewById(R.id.ll_all_choose);
		iv_all_choose = (ImageView) this.findViewById(R.id.iv_all_choose);
		ll_all_choose.setOnClickListener(listener);
		tv_total_money = (TextView) this.findViewById(R.id.tv_total_money);
		tv_settle_accounts = (TextView) this.findViewById(R.id.tv_settle_accounts);
		tv_total_money.setText(getResources().getString(R.string.count_all)+total_money);
		tv_settle_accounts.setText(getResources().getString(R.string.end_ccount)+"("+choosse_product_number+")");
		tv_settle_accounts.setOnClickListener(listener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 triggers the reset and refetch. Any other result leaves the cart and
		// its selection as they are.
		if(resultCode == 1){
			list_Shop_Object.clear();
			list_cart_product.clear();
			list_choose_type.clear();
			total_money = 0;
			total_score = 0;
			choosse_product_number = 0;
			tv_total_money.setText(getResources().getString(R.string.count_all)+total_money);
			tv_settle_accounts.setText(getResources().getString(R.string.end_ccount)+"("+choosse_product_number+")");
			iv_all_choose.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_choose));
			initData();
		}
	}

	private class MyStoreListInterface implements CartListAdapter.StoreListInterface{

		@Override
		public void getStoreChildren(Boolean flat) {
			// A true flag shows the checked icon and makes the next all-choose tap clear
			// everything. A false flag shows the unchecked icon and makes the next tap select
			// everything.
			if(flat){
				flat_all_choose = false;
				iv_all_choose.setImageDrawable(getResources().getDrawable(R.drawable.icon_choose));
			}else{
				flat_all_choose = true;
				iv_all_choose.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_choose));
			}
		}

		@Override
		public void getProductNumber(int total_number) {
			// Kept so the settle click can tell whether anything is chosen.
			choosse_product_number = total_number;
			tv_settle_accounts.setText(getResources().getString(R.string.end_ccount)+"("+total_number+")");
		}
		
		//第一个是总金额，第二个是商品的总分数
		@Override
		public void getProductTotalMoney(float total_money,float total_score) {
			// The label has three forms: money and score when both are non-zero, the score alone
			// when the money is 0, and the money alone when the score is 0. For example, 12.5 and
			// 0 gives price_mark followed by 12.5. The parameters shadow the fields of the same
			// name, so those fields are not written here.
			if(total_score != 0){
				if(total_money != 0){
					tv_total_money.setText(getResources().getString(R.string.price_mark) + String.valueOf(total_money) + "\t" + getResources().getString(R.string.score) + String.valueOf(total_score));
				}else{
					tv_total_money.setText(getResources().getString(R.string.score) + String.valueOf(total_score));
				}
			}else{
				tv_total_money.setText(getResources().getString(R.string.price_mark) + String.valueOf(total_money));
			}
		}

		@Override
		public void getRemoveCartProduct(String cart) {
			initRemoveData(cart);
		}

		@Override
		public void getChooseStoreChildren(int position) {
			adapter.setChooseAllStore(position,"choose_children");
			adapter.notifyDataSetChanged();
		}

		@Override
		public void getEditingStoreChildren(int position) {
			adapter.setEditting(position);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void getChangeNumber(String cart, int num) {
			initChangeNumberData(cart, num);
		}

		@Override
		public void getGocountArray(String web_shopid,String id,String position,Boolean falt,int store_position) {
			// This collects each store's checked product ids keyed by their row position in that
			// store: a checked row is added, an unchecked one dropped.
			Map<String,String> map_id = (Map<String, String>) total_map_id.get(String.valueOf(store_position));
			// The first report for a store creates its inner map.
			if(map_id == null){
				map_id = new HashMap<String, String>();
				total_map_id.put(String.valueOf(store_position), map_id);
			}
			if(falt){
				map_id.put(position, id);
			}else{
				// Unchecking the last row leaves an empty inner map. The array stored below is
				// then empty, yet the web_shopid stays in map and still reaches the checkout
				// bundle. The array follows HashMap order, not row order.
				map_id.remove(position);
			}
			// The store's array is rebuilt from its own ids on every change and replaces whatever
			// was stored under its web_shopid.
			map.put(web_shopid, map_id.values().toArray(new String[map_id.size()]));
		}

		@Override
		public void getChoose_type(int store_postion,int product_position) {
			adapter.setChoose_Type_Data(store_postion,product_position);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	private void initData(){
		// 重新取购物车时行的位置会变，按位置记下的已选 id 要清掉，由新的列表重新记
		total_map_id.clear();
		map.clear();
		new Thread() {
			public void run() {
				// This runs on a worker thread, so views are touched only through the handler. The
				// response goes with the message, so handleMessage reads the fetch it reports.
				CartsListObject result = new CartNetworkData().getCartData(uid);
				// A status of 1 means success. Any other status is reported as AGAINRESULTFAIL,
				// with the server's msg or, when that is empty, the no_data text.
				if (result.getStatus() == 1) {
					handler.obtainMessage(RESULTSUCCESS, result).sendToTarget();
				} else {
					if(!TextUtil.isNull(result.getMsg())){
						handler.obtainMessage(AGAINRESULTFAIL,result.getMsg())
						.sendToTarget();
					}else{
						handler.obtainMessage(AGAINRESULTFAIL,getResources().getString(R.string.no_data))
						.sendToTarget();
					}
				}
			};
		}.start();
	}

	private void initRemoveData(final String cart){
		new Thread() {
			public void run() {
				// result_remove is written and read only on this worker thread; the handler
				// receives just the text.
				result_remove = new CartNetworkData().removeCartProduct(cart,uid);
				if (result_remove.getStatus() == 1) {
					// The handler answers success by refetching the whole cart.
					handler.obtainMessage(REMOVESUCCESS, getResources().getString(R.string.remove_success)).sendToTarget();
				} else {
					if(!TextUtil.isNull(result_remove.getMsg())){
						handler.obtainMessage(REMOVEFAIL, result_remove.getMsg())
						.sendToTarget();
					}else{
						handler.obtainMessage(REMOVEFAIL, getResources().getString(R.string.remove_fail))
						.sendToTarget();
					}
				}
			};
		}.start();
	}
	
	private void initChangeNumberData(final String cart,final int num){
		new Thread() {
			public void run() {
				// Same pattern as removal: on success the handler refetches, and on failure it
				// gets the server msg or the change_fail text.
				result_changenum = new CartNetworkData().setChangeProductNumber(cart,num,uid);
				if (result_changenum.getStatus() == 1) {
					handler.obtainMessage(CHANGESUCCESS, getResources().getString(R.string.change_success)).sendToTarget();
				} else {
					if(!TextUtil.isNull(result_changenum.getMsg())){
						handler.obtainMessage(CHANGEFAIL, result_changenum.getMsg())
						.sendToTarget();
					}else{
						handler.obtainMessage(CHANGEFAIL, getResources().getString(R.string.change_fail))
						.sendToTarget();
					}
				}
			};
		}.start();
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_settle_accounts:
				// Nothing happens when no product is chosen.
				if(choosse_product_number != 0){
					Bundle bundle = new Bundle();
					Set<String> keySet = map.keySet();
			        Iterator<String> iter = keySet.iterator();
					while (iter.hasNext()) {
				        String key = iter.next();
				        // Each shop becomes one bundle key holding its id array. For example, shop
				        // "s1" with ids {"7","9"} is stored as putStringArray("s1", {"7","9"}).
				        bundle.putStringArray(key, map.get(key));
				    }
					Intent intent = new Intent(CartsListViewActivity.this, SureOrderListActivity.class);
					intent.putExtra("gotoType", "accounts");
					intent.putExtra("map", bundle);
					// Request code 0. onActivityResult looks only at the result code.
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.ll_all_choose:
				// Flips the flag before telling the adapter, so the next tap does the opposite.
				if(flat_all_choose){
					flat_all_choose = false;
					adapter.setChooseAllStore(0,"choose_all");
					adapter.notifyDataSetChanged();
				}else{
					flat_all_choose = true;
					adapter.setChooseAllStore(0,"choose_nothing");
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				result = (CartsListObject) msg.obj;
				// Only the first Carts object is read. Both its shop list and its item list come
				// from it.
				list_Shop_Object = result.getList_Carts_Object().get(0).getList_Shop_Object();
				List<Carts_carts_Object> list_cart = result.getList_Carts_Object().get(0).getList_Carts_carts_Object();
				list_cart_product.clear();
				list_choose_type.clear();
				// With a null shop list, the item and type lists stay empty and the adapter is
				// given null shops.
				if(list_Shop_Object != null){
					for (Shop_Object shop : list_Shop_Object) {
						List<Carts_carts_Object> obj = new ArrayList<Carts_carts_Object>();
						List<Choose_Type_Object> list_type_obj = new ArrayList<Choose_Type_Object>();
						for (Carts_carts_Object carts : list_cart) {
							// Items are grouped by matching web_shopid and keep their response
							// order within a shop. For example, shops A and B with items a1(A),
							// b1(B), a2(A) give [[a1,a2],[b1]].
							if(shop.getWeb_shopid().equals(carts.getWeb_shopid())){
								obj.add(carts);
								Choose_Type_Object type_obj = new Choose_Type_Object();
								// Every item starts with its choose-all flag set to false.
								type_obj.setFalt_choose_all_product(false);
								list_type_obj.add(type_obj);
							}
						}
						// These lists are appended to after being cleared above, so a later
						// fetch's result replaces an earlier one's.
						list_cart_product.add(obj);
						list_choose_type.add(list_type_obj);
					}
				}
				// The adapter gets the new data, then setInitMarkStore is called, then the view is
				// redrawn.
				adapter.setData(list_Shop_Object, list_cart_product,list_choose_type);
				adapter.setInitMarkStore();
				adapter.notifyDataSetChanged();
				break;
			case AGAINRESULTFAIL:
				// On a failed fetch, the totals and labels go back to zero and the lists are
				// rebound as they stand. After a remove, a quantity change or a return from the
				// order screen, those lists were already cleared, so the screen shows an empty
				// cart.
				total_money = 0;
				total_score = 0;
				choosse_product_number = 0;
				tv_total_money.setText(getResources().getString(R.string.count_all)+total_money);
				tv_settle_accounts.setText(getResources().getString(R.string.end_ccount)+"("+choosse_product_number+")");
				iv_all_choose.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_choose));
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				adapter.setData(list_Shop_Object, list_cart_product,list_choose_type);
				adapter.setInitMarkStore();
				adapter.notifyDataSetChanged();
				break;
			case RESULTFAIL:
				// The fetch, remove and change failures only show their message and leave the cart
				// data untouched.
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case REMOVESUCCESS:
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				// The lists are cleared before the refetch, so if that fetch fails, the
				// AGAINRESULTFAIL path rebinds empty lists.
				list_Shop_Object.clear();
				list_cart_product.clear();
				list_choose_type.clear();
				initData();
				break;
			case REMOVEFAIL:
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case CHANGESUCCESS:
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				// As after a remove, the lists are cleared before the fetch.
				list_Shop_Object.clear();
				list_cart_product.clear();
				list_choose_type.clear();
				initData();
				break;
			case CHANGEFAIL:
				Toast.makeText(CartsListViewActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};

	};
}
