/*
 * Shows a two-column grid of products loaded page by page from ProductNetworkData, with a dropdown
 * popup for picking categories and three sort buttons. All request parameters live in one shared
 * map that onCreate seeds from the launching intent. Each filter, sort or refresh path edits that
 * map, resets or advances page, and then calls initData. initData, initCategoryData and
 * initSecondCategoryData each fetch on a new thread and post a message to handler, which updates
 * lists and adapters on the UI thread and dismisses the progress dialog. The popup's first list is
 * filled once at start; the second list is refilled on each drill-down.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.product.ProductCategoryObject;
import talnonix.com.api.product.ProductListObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.customview.PullToRefreshView.OnFooterRefreshListener;
import talnonix.com.common.customview.PullToRefreshView.OnHeaderRefreshListener;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

/**
 * 商品列表
 */

public class Product_FirstCategory_Activity extends Activity implements OnFooterRefreshListener, OnHeaderRefreshListener{

	private GridView gv_productcategory;
	private ADTopBarView topBarView;
	private Product_FirstCategory_Adapter adapter;
	private String title;
	private Button btn_synthesis, btn_productnum, btn_price;
	private LinearLayout ll_synthesis, ll_main;
	private PopupWindow popupWindow;
	private ListView lv_productcategory_menu, lv_productcategory_secondmenu;
	private Productcategory_PopupWindow_Adapter popup_adapter, popup_secondadapter;
	private PullToRefreshView pull_refresh_view;
	
	/**
	 * Values for Message.what that handler switches on. RESULTFAIL carries toast text in msg.obj;
	 * the success codes carry a result list or an empty string.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int RESULTCATEGORYSUCCESS = 2;
	private final int RESULTSECONDCATEGORYSUCCESS = 3;
	
	/**
	 * result_category holds the raw first-level reply. all_result_category backs the popup's first
	 * list and has an extra leading entry named by R.string.all_category, so position 0 never maps
	 * to a server category.
	 */
	private List<ProductCategoryObject> result_category = new ArrayList<ProductCategoryObject>();
	private List<ProductCategoryObject> all_result_category = new ArrayList<ProductCategoryObject>();
	/**
	 * Each drill-down fetch rebuilds result_category's sibling here with a header entry inserted
	 * at index 0. The handler copies it into all_result_secondcategory, which backs the second
	 * list.
	 */
	private List<ProductCategoryObject> result_secondcategory = new ArrayList<ProductCategoryObject>();
	private List<ProductCategoryObject> all_result_secondcategory = new ArrayList<ProductCategoryObject>();
	/**
	 * result is the latest page from the server and drives the footer check. all_result gathers
	 * every page since the last reset and backs the grid, so grid positions index straight into
	 * it.
	 */
	private List<ProductListObject> result = new ArrayList<ProductListObject>();
	private List<ProductListObject> all_result = new ArrayList<ProductListObject>();
	/**
	 * Parameters passed to getProductsData. Keys include page, keywords, cate_id, is_new, sort and
	 * order, plus any keys the launching bundle supplied.
	 */
	private Map<String, String> map;
	
	/**
	 * Used only by the footer check in handler and never put in map, so that check assumes a full
	 * page holds exactly this many items.
	 */
	private int rows = 10;
	private int page = 1;
	/**
	 * cate_id 0 is sent when an all entry is chosen from the first list. pid is read only by
	 * initCategoryData, and this code never changes it from 0.
	 */
	private int cate_id = 0;
	private int pid = 0;
	/**
	 * Set just before drilling into a second-list entry that has children, so that the next
	 * second-level fetch labels its header R.string.back_back instead of R.string.all_category.
	 * The fetch resets it after using it.
	 */
	private Boolean falt_three_category = false;
	private int firstcategory_id = -1;    //保存一级分类cate_id
	/**
	 * Set when a first-list entry with children is picked. Later it is both re-fetched when the
	 * back header is tapped and sent as cate_id when the all header of its children is tapped.
	 */
	private int secondcategory_id = -1;   //保存二级分类cate_id
	private String keywords = null;  //查询关键字
	private String pay_type = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置页面内容
	    setContentView(R.layout.activity_productfirstcategory);
	    
	    // Copies every string extra from the "map" bundle, so a caller can preset filters and the
	    // title. page and keywords are set afterwards and override any bundle values for those
	    // keys.
	    map = new HashMap<String, String>();
	    Bundle bundle = getIntent().getBundleExtra("map");
	    //遍历Bundle对象中的key并将key对应的内容取出
	    if(bundle != null) {
	    	Set<String> keySet = bundle.keySet();
	    	Iterator<String> iter = keySet.iterator();

	    	while(iter.hasNext()) {
	    		String key = iter.next();
	    		map.put(key, bundle.getString(key));
	    	}
	    }
		map.put("page", String.valueOf(page));
	    
		//接收搜索关键字
		keywords = getIntent().getStringExtra("keywords");
		// keywords is null when the caller sent none. That null is stored in map as is and goes to
		// the server with the first request.
		map.put("keywords", keywords);
	    
		// title is null when no bundle was sent. initData starts its thread before initView
		// creates the adapter; this works because handler messages are only processed on the main
		// thread after onCreate returns.
		title = map.get("title");
		
		//初始化分类数据
		initCategoryData();
		
		//初始化商品数据
		initData();
		
		//初始化控件
		initView();
	}
	
	/**
	 * Created during construction on the main thread, so every background fetch lands here. All
	 * changes to lists and views happen in one place.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				// msg.obj is the same list object as the field result. It is appended to
				// all_result, which is then handed to the grid adapter again.
				all_result.addAll((List<ProductListObject>) msg.obj);
				adapter.setData(all_result);
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				
				// A page shorter than rows means no more data, so the footer is hidden. With rows
				// 10, a reply of 7 gives 7 % 10 = 7 and hides it; a reply of 10 gives 0 and keeps
				// it for the next pull-up.
				if (result.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				}else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
				
				ProgressDialogUtil.dismiss();
				break;
				
			case RESULTFAIL:
				// The grid is redrawn from all_result, which may already be empty after a reset.
				// Both pull indicators are stopped so the view can be pulled again.
				adapter.setData(all_result);
				adapter.notifyDataSetChanged();
				//提示
				Toast.makeText(Product_FirstCategory_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				ProgressDialogUtil.dismiss();
				break;
				
			case RESULTCATEGORYSUCCESS:
				
				// The first-level list was already filled on the background thread. The popup
				// adapter reads all_result_category when the popup is next built, so this case
				// only dismisses the dialog.
				ProgressDialogUtil.dismiss();
				
				break;
				
			case RESULTSECONDCATEGORYSUCCESS:
				// Clearing and refilling the same list keeps popup_secondadapter bound to it. The
				// second list is made visible only when the reply has entries.
				all_result_secondcategory.clear();
				all_result_secondcategory.addAll((List<ProductCategoryObject>) msg.obj);
				
				if(all_result_secondcategory.size() > 0){
					
					lv_productcategory_secondmenu.setVisibility(View.VISIBLE);
					
					popup_secondadapter.setData(all_result_secondcategory);
					popup_secondadapter.notifyDataSetChanged();
				}
				
				ProgressDialogUtil.dismiss();
				
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		// 自定义标题栏
		topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.tv_category.setVisibility(View.VISIBLE);
		
		topBarView.setTitleText(title);
		
		//按钮
		btn_synthesis = (Button) findViewById(R.id.btn_productList_synthesis);
		btn_productnum = (Button) findViewById(R.id.btn_productList_num);
		btn_price = (Button) findViewById(R.id.btn_productList_price);
		
		// Each button gets its own listener instance; clickLinser tells them apart by view id.
		btn_synthesis.setOnClickListener(new clickLinser());
		btn_productnum.setOnClickListener(new clickLinser());
		btn_price.setOnClickListener(new clickLinser());
		
		//隐藏筛选选项
		ll_synthesis = (LinearLayout) findViewById(R.id.ll_synthesis);
		ll_synthesis.setVisibility(View.GONE);
		
		//总体布局
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		
		gv_productcategory = (GridView) findViewById(R.id.gv_productcategory);
		
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

		// Bound to all_result; the handler passes that same list in again through setData after
		// each load.
		adapter = new Product_FirstCategory_Adapter(Product_FirstCategory_Activity.this, all_result);
		gv_productcategory.setNumColumns(2);
		gv_productcategory.setAdapter(adapter);
		//子条目点击事件
		gv_productcategory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A value of 1 opens ProductDetailViewActivity with only the product id. Any other
				// value passes the whole ProductListObject as an extra, so that type must be
				// Serializable or Parcelable.
				if(CommonUtil.CONFIG_IS_SHOP == 1)
				{
					Intent intent = new Intent(Product_FirstCategory_Activity.this, ProductDetailViewActivity.class);
					intent.putExtra("id", all_result.get(position).getId());
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(Product_FirstCategory_Activity.this, BrowseProductActivity.class);
					intent.putExtra("ProductListObject", all_result.get(position));
					startActivity(intent);
				}
			}
		});
		
		//分类
		topBarView.tv_category.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When a popup already exists, getPopupWindow only dismisses it and the next line
				// shows that same popup again. Otherwise a fresh popup is built.
				getPopupWindow();
				
				/* 以该view为描点，在view下方弹出窗口 */
				popupWindow.showAsDropDown(v);//显示基准为以父控件的高度为Y轴的位置进行偏移
			}
		});
		
		//总体界面的点击事件，恢复背景透明度
		ll_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Restores full opacity, undoing the dimming set when the popup was built.
				backgroundAlpha(1);
			}
		});
	}
	
	/**
	 * 点击效果恢复
	 */
	private void clickResume(){
		// Resets all three sort buttons to gray, so only the one clicked next ends up red.
		btn_synthesis.setTextColor(getResources().getColor(R.color.gray4));
		btn_productnum.setTextColor(getResources().getColor(R.color.gray4));
		btn_price.setTextColor(getResources().getColor(R.color.gray4));
	}
	
	/**
	 * 初始化弹出窗口
	 */
	protected void initPopuptWindow() {
		
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(R.layout.productfirstcategory_popup_menu, null, false);

		// A new view, new adapters and new listeners are made on each build, because the dismiss
		// paths in these listeners set popupWindow to null.
		lv_productcategory_menu = (ListView) popupWindow_view.findViewById(R.id.lv_productcategory_menu);
		popup_adapter = new Productcategory_PopupWindow_Adapter(Product_FirstCategory_Activity.this, all_result_category);
		lv_productcategory_menu.setAdapter(popup_adapter);
		//一级分类选择监听
		lv_productcategory_menu.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				
				popup_adapter.setSelecterItem(position);
				popup_adapter.notifyDataSetChanged();
				
				// A leaf entry filters the grid at once and closes the popup. An entry with
				// children loads them into the second list instead and leaves the popup open.
				if(all_result_category.get(position).getChild_count() == 0){
					
					// Position 0 is the locally made all entry, so cate_id 0 is sent instead of
					// its id.
					if(position == 0){
						cate_id = 0;
					}else{
						cate_id = all_result_category.get(position).getId();
						
						firstcategory_id = all_result_category.get(position).getId();
					}
					
					// Any new filter starts over: the grid is cleared, page goes back to 1 and
					// search keywords are dropped.
					all_result.clear();
					page = 1;
					keywords = null;
					map.put("keywords", keywords);
					map.put("page", String.valueOf(page));
					map.put("cate_id", String.valueOf(cate_id));
					
					initData();
					
					//弹窗隐藏
					if(popupWindow != null && popupWindow.isShowing()){
						// Dismiss, restore opacity and null the reference, so the next category
						// tap builds a fresh popup.
						popupWindow.dismiss();
						backgroundAlpha(1);
						popupWindow = null;
					}
				}else{
					
					secondcategory_id = all_result_category.get(position).getId();
					
					initSecondCategoryData(all_result_category.get(position).getId());
				}
			}
		});
		//二级分类选择监听
		lv_productcategory_secondmenu = (ListView) popupWindow_view.findViewById(R.id.lv_productcategory_secondmenu);
		popup_secondadapter = new Productcategory_PopupWindow_Adapter(Product_FirstCategory_Activity.this, all_result_secondcategory);
		lv_productcategory_secondmenu.setAdapter(popup_secondadapter);
		
		lv_productcategory_secondmenu.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {	
				
				// The second list runs in one of two modes, chosen by its header text. After a
				// drill-down from this list the header reads R.string.back_back; otherwise it
				// reads R.string.all_category.
				if(all_result_secondcategory.get(0).getName().equals(getResources().getString(R.string.back_back))){ 
					
					if(position == 0){
						
						// The back header re-fetches the children of the first-level entry saved
						// in secondcategory_id, going one level up.
						initSecondCategoryData(secondcategory_id);
					}else{
						
						all_result.clear();
						page = 1;
						keywords = null;
						map.put("keywords", keywords);
						
						// In back mode there is no leaf check: any entry other than the header
						// becomes the filter, even one with children.
						cate_id = all_result_secondcategory.get(position).getId();
						
						map.put("page", String.valueOf(page));
						map.put("cate_id", String.valueOf(cate_id));
						
						initData();
						
						//弹窗隐藏
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							backgroundAlpha(1);
							popupWindow = null;
						}
					}
				}else{
					
					// In normal mode, a leaf entry or the all header filters the grid. The header
					// maps to secondcategory_id, the parent whose children are listed.
					if(all_result_secondcategory.get(position).getChild_count() == 0){
						
						if(position == 0){
							cate_id = secondcategory_id;
						}else{
							cate_id = all_result_secondcategory.get(position).getId();
						}
						
						all_result.clear();
						page = 1;
						keywords = null;
						map.put("keywords", keywords);
						map.put("page", String.valueOf(page));
						map.put("cate_id", String.valueOf(cate_id));
						
						initData();
						
						//弹窗隐藏
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							backgroundAlpha(1);
							popupWindow = null;
						}
					}else{
						// An entry with children replaces the second list with its own children,
						// headed by a back entry. The first list stays unchanged.
						falt_three_category = true;
						initSecondCategoryData(all_result_secondcategory.get(position).getId());
					}
				}
			}
			
		});
		
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		//点击其他地方消失
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root view closes it. Returning false leaves the
				// event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					backgroundAlpha(1);
					popupWindow = null;
				}
				
				return false;
			}
		});
		
		// Dims the activity window to half opacity while the popup is shown. Each dismiss path
		// here restores it with backgroundAlpha(1).
		backgroundAlpha(0.5f);
	}
	
	/**
	 * 弹出或消失弹出窗
	 */
	private void getPopupWindow() {
		
		// Only a null popupWindow triggers a rebuild, which also dims the background.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// alpha from 0 to 1 applies to the whole activity window. The change takes effect only
		// once setAttributes is called.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 异步获取产品分类数据 
	 */
	private void initCategoryData() {
		// Called once from onCreate. On an empty reply nothing is posted and the first list stays
		// empty.
		new Thread() {
			public void run() {
				
				if (CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)) {
					result_category = new ProductNetworkData().getProductCategoryData(pid);
					
					if (result_category.size() > 0) {
						
						//添加全部分类和子分类搜索条件
						ProductCategoryObject obj = new ProductCategoryObject();
						obj.setName(getResources().getString(R.string.all_category));
						// The all entry goes first, then the server categories. This list is
						// filled from the background thread, and the popup adapter only reads it
						// once the popup is built.
						all_result_category.add(obj);
						
						all_result_category.addAll(result_category);

						handler.obtainMessage(RESULTCATEGORYSUCCESS, "").sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}

		}.start();
	}
	
	/**
	 * 异步获取对应分类下的产品分类数据
	 * @param pid
	 */
	private void initSecondCategoryData(final int pid) {
		// The pid parameter shadows the field, so each call fetches the children of the given
		// category.
		new Thread() {
			
			public void run() {
				
				if (CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)) {
					
					result_secondcategory = new ProductNetworkData().getProductCategoryData(pid);
					
					if (result_secondcategory.size() > 0) {
						
						// The old list is replaced, by the handler on the UI thread, only after a
						// non-empty result, so an empty reply leaves the previous submenu in place
						// and a toast is shown instead.
						
						//添加全部分类和返回上级搜索条件
						ProductCategoryObject obj = new ProductCategoryObject();
						if(falt_three_category){
							obj.setName(getResources().getString(R.string.back_back));
							falt_three_category = false;
						}else{
							obj.setName(getResources().getString(R.string.all_category));
						}
						// The header always sits at index 0, and the second-list listener relies
						// on this for both its mode check and position 0.
						result_secondcategory.add(0, obj);

						handler.obtainMessage(RESULTSECONDCATEGORYSUCCESS, result_secondcategory).sendToTarget();
					}else{
						
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_categorydata)).sendToTarget();
					}
				} else {
					
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}

		}.start();
	}

	/**
	 * 异步加载产品搜索页列表数据
	 */
	private void initData() {
		
		// Shown on the calling UI thread before the fetch starts. Each message type that handler
		// handles dismisses it.
		ProgressDialogUtil.showProgress(Product_FirstCategory_Activity.this, getResources().getString(R.string.add_data));
		
		new Thread() {
			public void run() {
				
				if (CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)) {
					
					result = new ProductNetworkData().getProductsData(map);
					
					// Results are appended, by the handler on the UI thread, so footer paging
					// accumulates pages. Every path that sets page back to 1 clears all_result
					// first; otherwise old rows would stay in front of the new ones.
					if (all_result.size() + result.size() > 0) {

						handler.obtainMessage(RESULTSUCCESS, result).sendToTarget();
					}else{
						
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}

		}.start();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Pull-down reloads page 1 and keeps the current filter, sort and keywords.
		all_result.clear();
		page = 1;
		map.put("page", String.valueOf(page));
		
		//刷新数据
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// all_result is kept, so the handler appends the next page after the rows already shown.
		page +=1;
		map.put("page", String.valueOf(page));
		//刷新数据
		initData();
	}

	/**
	 * One listener class for the three sort buttons; each click resets paging and reloads.
	 */
	class clickLinser implements android.view.View.OnClickListener{
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			//综合
			case R.id.btn_productList_synthesis:
				
				clickResume();
				btn_synthesis.setTextColor(Color.RED);
				
				// Sets is_new to 1, blanks sort and order, and also drops keywords. The two sort
				// buttons keep keywords.
				map.put("is_new", "1");
				map.put("sort", "");
				map.put("order", "");
				
				all_result.clear();
				page = 1;
				keywords = null;
				map.put("keywords", keywords);
				map.put("page", String.valueOf(page));
				
				initData();
				
				break;
			//数量
			case R.id.btn_productList_num:
				
				clickResume();
				btn_productnum.setTextColor(Color.RED);
				
				map.put("is_new", "0");
				map.put("sort", "num");
				// order toggles on each press and is shared by the quantity and price buttons. A
				// blank order first becomes asc, and the check below flips it to desc. So the
				// first press sorts desc with the more icon, and the next press sorts asc with the
				// less icon.
				if(TextUtils.isEmpty(map.get("order"))){
					map.put("order", "asc");
				}
				if(map.get("order").endsWith("desc")){
					map.put("order", "asc");
					btn_productnum.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_less), null);
				}else{
					map.put("order", "desc");
					btn_productnum.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_more), null);
				}
				
				all_result.clear();
				page = 1;
				map.put("page", String.valueOf(page));
				
				initData();
				
				break;
			//价格
			case R.id.btn_productList_price:
				
				clickResume();
				btn_price.setTextColor(Color.RED);
				
				map.put("is_new", "0");
				// Same toggle as the quantity button, but sorting by unit_price. Because order is
				// shared, pressing price right after a desc quantity sort gives asc.
				map.put("sort", "unit_price");
				if(TextUtils.isEmpty(map.get("order"))){
					map.put("order", "asc");
				}
				if(map.get("order").endsWith("desc")){
					
					map.put("order", "asc");
					btn_price.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_less), null);
				}else{
					
					map.put("order", "desc");
					btn_price.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_more), null);
				}
				
				all_result.clear();
				page = 1;
				map.put("page", String.valueOf(page));
				
				initData();
				
				break;

			default:
				break;
			}
		}
	}
}
