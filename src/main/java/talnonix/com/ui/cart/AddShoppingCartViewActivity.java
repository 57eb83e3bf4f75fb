/*
 * Lets the user pick one value per sale attribute of a product plus a quantity, then either adds
 * the matching combination to the cart or starts a fast-buy order. The product arrives as a
 * serialized extra and the mode as the "type" extra. initView flattens the attributes into one
 * list for the adapter, and taps update the shared set of picked values. Handler message 0 turns
 * the picks into "attrId-valId" keys, the confirm button matches them against the product's
 * groups, and gotosubmitData checks stock before a worker thread calls CartNetworkData and posts
 * message 1 or 2.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.ResultCartStatusObject;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.AttrSaleObject;
import talnonix.com.api.product.Group_attrObject;
import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.api.product.valsObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.ui.order.SureOrderListActivity;
import talnonix.com.ui.user.UserLoginActivity;

public class AddShoppingCartViewActivity extends Activity {

	/**标签数据 */
	private List<String> list_Tag = new ArrayList<String>();

	/**标签及属性值数据 */
	private List<String> list_object = new ArrayList<String>();

	/**组合属性*/
	private List<AttrSaleObject> list_AttrSaleObject;

	/**图片*/
	private ImageView iv_headimage;

	/**标题*/
	private TextView tv_title;

	/**价格*/
	private TextView tv_price;

	/**库存数量*/
	private TextView tv_savenumber;

	/**取消按钮*/
	private ImageView iv_cancel;

	/**属性listview*/
	private ListView lv_attribute;

	/**确定按钮*/
	private Button btn_sure;

	/**适配器*/
	AddShoppingCartViewAdapter adapter;

	/**
	 * Set true only while the confirm handler finds a group whose value ids equal set_id, and
	 * cleared before submitting, so each press starts from false.
	 */
	private Boolean flat = false;

	/**产品详情*/
	private ProductDetailObject detail_obj;

	/**商品数量*/
	private int product_num = 1;

	/**库存*/
	private int stock_num = 0;

	/**所选属性值*/
	private Set<String> set = new HashSet<String>();

	/**
	 * Scratch flags for onItemClick: falt_remove marks a tap on an already picked value,
	 * falt_eq_remove a tap that replaces another value of the same attribute held in sessionStr;
	 * each is reset right after it is acted on.
	 */
	private Boolean falt_remove = false;	
	private Boolean falt_eq_remove = false;
	private String sessionStr = "";
	/**
	 * Keys of the form "attrId-valId" for the picked values, rebuilt by handler message 0 and
	 * compared with each group's attr_val_ids; null until the first tap.
	 */
	private Set<String> set_id;
	/**
	 * Group id and price sent with the order; for a product without sale attributes initView sets
	 * them to 0 and the unit price. group_price is parsed with Float.valueOf on the worker thread.
	 */
	private int group_id;
	private String group_price;
	private int uid;
	private String type;
	/**
	 * Written by a worker thread just before it posts its message, so the handler reads each only
	 * after it has been stored.
	 */
	private ResultCartStatusObject result;
	
	private SureOrderObject reault_fastbuyData = new SureOrderObject();

	private CommonUtil comm = CommonUtil.getInstance();
	
	
	@SuppressLint("ShowToast")
	View.OnClickListener listener=new View.OnClickListener() {
		public void onClick(View v) {
			if(v==iv_cancel){
				backResult();
			}else if(v==btn_sure){

				// Without a stored uid the user is sent to login and nothing is submitted; the
				// press has to be repeated afterwards.
				UserInfoSharedPreferences ushared = new UserInfoSharedPreferences(AddShoppingCartViewActivity.this);

				if(TextUtil.isNull(ushared.getUid())){
					Intent intent = new Intent(AddShoppingCartViewActivity.this, UserLoginActivity.class); 
					startActivity(intent);
				}else{

					uid = Integer.parseInt(ushared.getUid());

					// Product-level stock is checked first; the matched group's own stock is
					// checked later in gotosubmitData.
					if(detail_obj.getStock() > 0){

						if(list_AttrSaleObject != null){

							// A group matches only if its comma-separated ids, as a set, equal
							// set_id, so order does not matter: picks {"3-7","5-12"} match
							// attr_val_ids "5-12,3-7", while a group with an extra or missing id
							// does not.
							if(set_id != null && set_id.size() !=0){


								for(Group_attrObject group_attr : detail_obj.getList_Group_attrObject()){

									Set<String> set_val_ids = new HashSet<String>();

									String[] str_id = group_attr.getAttr_val_ids().split(",");

									for(String str : str_id){
										set_val_ids.add(str);
									}

									if(set_val_ids.equals(set_id)){
										flat = true;
										group_id = group_attr.getId();
										group_price = group_attr.getPrice();
										// stock_num now holds the group's stock, which
										// gotosubmitData compares product_num against.
										stock_num = Integer.valueOf(group_attr.getStock());
										break;
									}
								}

								if(flat){
									flat = false;
									Toast.makeText(AddShoppingCartViewActivity.this, getResources().getString(R.string.collocation_success),  Toast.LENGTH_SHORT).show();
									gotosubmitData();
								}else{
									Toast.makeText(AddShoppingCartViewActivity.this, getResources().getString(R.string.no_save_this_collocation),  Toast.LENGTH_SHORT).show();
								}		
							}else{
								Toast.makeText(AddShoppingCartViewActivity.this, getResources().getString(R.string.choose_group),  Toast.LENGTH_SHORT).show();
							}
						}else{
							// No sale attributes: group_id, group_price and stock_num were already
							// set in initView, so the data is submitted directly.
							gotosubmitData();
						}
					}else{
						Toast.makeText(AddShoppingCartViewActivity.this, getResources().getString(R.string.save_no_goods),  Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Runs on the main thread; 0 follows a tap on the list, 1 the add-to-cart thread, 2
			// the fast-buy thread.
			switch(msg.what){
			case 0:
				set_id = new HashSet<String> ();
				// Maps each picked value text back to its attribute and value ids by text; a value
				// text shared by two attributes adds both keys.
				for (AttrSaleObject attrsale : list_AttrSaleObject) {

					for(valsObject vals : attrsale.getList_vals()){
						for(String setstr : set){
							if(setstr.equals(vals.getAttr_val())){
								set_id.add(vals.getAttr_id()+"-"+vals.getId());
							}
						}
					}
				}

				// list_Tag holds one tag per attribute plus the number tag, so this asks for one
				// pick per attribute; e.g. with Color and Size list_Tag has 3 entries and 2 picks
				// switch the button text.
				if(set.size() == list_Tag.size()-1){
					btn_sure.setText(getResources().getString(R.string.sure));
				}else{
					btn_sure.setText(getResources().getString(R.string.please_choose_group));
				}

				// The adapter gets this same set object and redraws to highlight the picks.
				adapter.setItemValue(set);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Status 1 counts as success and closes the screen; any other status keeps it open
				// for another try.
				if(result.getStatus() == 1){
					UiUtil.showToast(AddShoppingCartViewActivity.this, getResources().getString(R.string.already_add_cart));
					backResult();	
				}else{
					UiUtil.showToast(AddShoppingCartViewActivity.this, getResources().getString(R.string.no_add_cart));
				}
				break;
			case 2:
				// Hands the fast-buy result to the order screen and closes this one.
				Intent intent = new Intent(AddShoppingCartViewActivity.this, SureOrderListActivity.class);
				intent.putExtra("gotoType", "fastbuyData");
				intent.putExtra("fastbuyData", reault_fastbuyData);
				startActivity(intent);
				backResult();
				break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addshoppingcart);

		// initView reads detail_obj directly, so the productDetailObject extra has to be present.
		detail_obj = (ProductDetailObject) getIntent().getSerializableExtra("productDetailObject");
		type = getIntent().getStringExtra("type");
		initView();

	}


	/**
	 * 初始化控件
	 */
	private void initView() {

		iv_headimage = (ImageView) findViewById(R.id.iv_headimage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_savenumber = (TextView) findViewById(R.id.tv_savenumber);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		lv_attribute = (ListView) findViewById(R.id.lv_attribute);
		btn_sure = (Button) findViewById(R.id.btn_sure);

		if(!TextUtil.isNull(detail_obj.getThumb())){
			ImageManager2.from(this).displayImage(iv_headimage, CommonUtil.getInstance().getImageUrlString(detail_obj.getThumb()), 0, false, 0, 0);
		}

		list_AttrSaleObject = detail_obj.getList_AttrSaleObject();

		if(list_AttrSaleObject != null){
			for (int i = 0; i < list_AttrSaleObject.size(); i++) {

				AttrSaleObject attrsale = list_AttrSaleObject.get(i);

				if(attrsale != null){

					list_Tag.add(attrsale.getName());
					list_object.add(attrsale.getName());

					List<valsObject> list_vals = attrsale.getList_vals();

					if(list_vals.size() != 0){

						for(valsObject vals : list_vals){
							list_object.add(vals.getAttr_val());
						}	
					}



					// After the last attribute the number tag and the "number" sentinel are
					// appended; e.g. Color [Red, Blue] and Size [L] give list_object [Color, Red,
					// Blue, Size, L, tag, "number"] and list_Tag [Color, Size, tag].
					if(i == list_AttrSaleObject.size()-1){
						list_Tag.add(getResources().getString(R.string.number));
						list_object.add(getResources().getString(R.string.number));
						list_object.add("number");
					}
				}
			}
			btn_sure.setText(getResources().getString(R.string.please_choose_group));
		}else{

			// Without attributes no picking is needed: group 0 with the product's own price and
			// stock is submitted.
			group_id = 0;
			group_price = detail_obj.getUnit_price();
			stock_num = detail_obj.getStock();

			list_Tag.add(getResources().getString(R.string.number));
			list_object.add(getResources().getString(R.string.number));
			list_object.add("number");
		}

		adapter = new AddShoppingCartViewAdapter(AddShoppingCartViewActivity.this, list_object, list_Tag);
		// Quantity edits in the adapter's number row reach product_num through MyNumberIterface.
		adapter.setNumberIterface(new MyNumberIterface());
		lv_attribute.setAdapter(adapter);
		lv_attribute.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Only rows whose text equals some attribute value change the selection; a tag row
				// or the number row matches nothing and just triggers a redraw. A product without
				// sale attributes has nothing to pick.
				if(list_AttrSaleObject == null){
					return;
				}
				for (AttrSaleObject attrsale : list_AttrSaleObject) {

					for(valsObject vals : attrsale.getList_vals()){

						if( adapter.getItem(position).equals(vals.getAttr_val())){

							// The values of the tapped value's own attribute: an old pick among
							// them is the one it replaces.
							List<String> same_attr = new ArrayList<String>();
							for(valsObject same : attrsale.getList_vals()){
								same_attr.add(same.getAttr_val());
							}

							// Walk the current picks: tapping an already picked value marks it for
							// removal, while another value of the same attribute is remembered in
							// sessionStr to be swapped out.
							if(set.size() > 0){

								for(Iterator<String> iterator = set.iterator(); iterator.hasNext();){
									String oldStr = iterator.next();

									if(adapter.getItem(position).equals(oldStr)){
										falt_remove = true;
									}else{
										if(same_attr.contains(oldStr)){
											falt_eq_remove = true;
											sessionStr = oldStr;
										}
									}
								}
							}else{
								// With an empty set the value is added here and again in the final
								// else below; the set keeps a single copy.
								set.add(adapter.getItem(position));
							}


							if(falt_remove){
								falt_remove = false;

								set.remove(adapter.getItem(position));

							}else if(falt_eq_remove){
								falt_eq_remove = false;
								set.remove(sessionStr);
								set.add(adapter.getItem(position));

							}else{
								set.add(adapter.getItem(position));
							}
						}
					}	
				}

				// Posted after every tap, including taps that matched no value, so set_id and the
				// highlighting are rebuilt each time.
				handler.obtainMessage(0, "").sendToTarget();
			}
		});

		iv_cancel.setOnClickListener(listener);
		btn_sure.setOnClickListener(listener);

		tv_title.setText(detail_obj.getName());
		// Shows the product's unit price and total stock; these texts are not updated when a group
		// is matched.
		tv_price.setText(getResources().getString(R.string.price_mark) + detail_obj.getUnit_price());
		tv_savenumber.setText(getResources().getString(R.string.savenumber) + detail_obj.getStock() + getResources().getString(R.string.jian));

	}


	/**
	 * 去提交数据
	 */
	private void gotosubmitData() {


		// Checks in order: group stock above 0, quantity not above that stock, quantity not 0.
		// E.g. stock_num 5 with product_num 6 shows the only-num message with 5; product_num 0
		// comes from an emptied quantity field.
		if(stock_num > 0){

			if(product_num <= stock_num){

				if(product_num != 0){

					// A type other than "addcart" or "fastbuy" makes the press do nothing.
					if(type.equals("addcart")){//添加购物车
						initData(product_num);
					}else if(type.equals("fastbuy")){//去结算
						initFastBuyData(product_num);
					}

				}else{
					UiUtil.showToast(AddShoppingCartViewActivity.this, getResources().getString(R.string.edting_shopping_number));

				}
			}else{
				UiUtil.showToast(AddShoppingCartViewActivity.this, getResources().getString(R.string.this_goods_only_num) + stock_num);

			}
		}else{
			UiUtil.showToast(AddShoppingCartViewActivity.this,  getResources().getString(R.string.no_this_goods));

		}

	}

	private void initData(final int product_num){

		new Thread(){

			public void run() {


				// The network call runs off the main thread; the result is left in the field and
				// message 1 tells the handler to read it.
				result = new  CartNetworkData().addCartData(detail_obj.getWeb_id(), detail_obj.getId(), 
						Float.valueOf(group_price), String.valueOf(group_id), product_num, uid, detail_obj.getShop_uid());	



				handler.obtainMessage(1, "").sendToTarget();				

		};

	}.start();
	}

	/**
	 * 去结算
	 * @param product_num
	 */
	private void initFastBuyData(final int product_num){


		new Thread(){

			public void run() {


				// Same pattern as initData, but the order data goes to reault_fastbuyData and
				// message 2 opens the order screen.
				reault_fastbuyData = new  CartNetworkData().fastBuyData(detail_obj.getWeb_id(), detail_obj.getId(), Float.valueOf(group_price), String.valueOf(group_id), product_num, uid, detail_obj.getScore());	
				
				handler.obtainMessage(2, "").sendToTarget();				

		};

	}.start();

}

/**
 * 返回
 */
private void backResult() {
	Intent intent = new Intent();
	// Result code 0 equals Activity.RESULT_CANCELED and is used on every exit path, including
	// after a successful add.
	setResult(0, intent);
	finish();

}



/**
 * 重写返回事件
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean isReturn = false;
	switch (keyCode) {
	// Back is consumed here so it goes through backResult and sets the result; other keys keep
	// default handling.
	case KeyEvent.KEYCODE_BACK:
		backResult();
		isReturn = true;
		break;
	default:
		isReturn = super.onKeyDown(keyCode, event);
	}
	return isReturn;
}

/**
 * 判断map的第一个key是否为keyname
 * @param map
 * @param keyname
 * @return
 */
private Boolean hasKey(Map<String, String> map, String keyname) {

	Boolean is_first_key=false;
	// Looks only at the first key the map's iterator yields, so the answer depends on the map's
	// iteration order; an empty map gives false.
	Iterator<String> keys=map.keySet().iterator();
	if(keys.hasNext())
	{
		String key=keys.next();
		if(keyname.equals(key))
		{
			is_first_key=true;
		}else{
			is_first_key=false;
		}
	}
	return is_first_key;

}

/**
 * Receives the quantity text from the adapter's watcher; empty text becomes 0, which
 * gotosubmitData rejects.
 */
class MyNumberIterface implements AddShoppingCartViewAdapter.NumberIterface{

	@Override
	public void getNumber(String number) {

		if(TextUtil.isNull(number)){
			product_num = 0;
		}else{
			product_num = Integer.parseInt(number);
		}
	}

}


}
