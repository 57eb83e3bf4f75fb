/*
 * Product detail screen that fetches one product by id on a worker thread. A main-thread handler
 * then fills the header image, title, prices, HTML description, score and stock-dependent buttons.
 * One click listener dispatches on which view was tapped to several actions: closing the screen,
 * opening add-to-cart or fast-buy, opening the comment list, opening the cart, or booking an
 * out-of-stock item. Actions that need an account check the stored uid and send the user to the
 * login screen when it is empty. Scrolling fades the top bar from transparent to the nav-bar
 * colour over the first 100 pixels.
 */
package talnonix.com.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.Map;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.api.product.ProductAppointmentManager;
import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.ObservableScrollView;
import talnonix.com.common.customview.ScrollViewListener;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.ui.cart.AddShoppingCartViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.user.UserLoginActivity;

public class ProductDetailViewActivity extends Activity implements ScrollViewListener{
	private TextView tv_back,tv_title,tv_new_price,tv_old_price,tv_instant_buy,tv_score,tv_yuan;
	private TextView tv_comment_list;
	private ImageView iv_carts,iv_heard_image;
	private RelativeLayout rl_top_bar;
	private Button btn_add_shoppingcart,btn_instant_shopping;
	private DetailWebView web_image_text_datail;
	private ProductDetailObject result;
	private int id;
	private Map<String, String[]> map =new HashMap<String, String[]>();
	private ObservableScrollView scrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productdetailview);
		// The id must be a numeric string extra, or parseInt throws before anything is shown.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		// The fetch starts before the views are bound. That is fine because the handler's message
		// cannot be processed until onCreate returns on the main thread.
		initData();
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		tv_back = (TextView)findViewById(R.id.tv_back);
		iv_carts = (ImageView)findViewById(R.id.iv_carts);
		iv_heard_image = (ImageView)findViewById(R.id.iv_heard_image);
		scrollview =  (ObservableScrollView)findViewById(R.id.scrollview);
		rl_top_bar = (RelativeLayout)findViewById(R.id.rl_top_bar);
		rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);
		tv_back.setTextColor(CommonUtil.navBarTitleTextColor);
		// The params object is changed in place and then reapplied, which makes the image height
		// 80% of the screen width. For example, a width of 1080 gives 864.
		ViewGroup.LayoutParams layoutParams = iv_heard_image.getLayoutParams();
		layoutParams.height = (int) (UiUtil.getDisplayWidth(this) * 0.8);
		iv_heard_image.setLayoutParams(iv_heard_image.getLayoutParams());
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_new_price =  (TextView)findViewById(R.id.tv_new_price);
		tv_old_price = (TextView)findViewById(R.id.tv_old_price);
		// setFlags replaces all paint flags, so anti-aliasing is set explicitly alongside the
		// strike-through on the old price.
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
		tv_instant_buy = (TextView)findViewById(R.id.tv_instant_buy);
		tv_score = (TextView)findViewById(R.id.tv_score);
		tv_yuan = (TextView)findViewById(R.id.tv_yuan);
		tv_comment_list = (TextView)findViewById(R.id.tv_comment_list);
		btn_add_shoppingcart = (Button)findViewById(R.id.btn_add_shoppingcart);
		btn_instant_shopping = (Button)findViewById(R.id.btn_instant_shopping);
		web_image_text_datail = (DetailWebView)findViewById(R.id.web_image_text_datail);
		// Half opacity until the first scroll callback sets the alpha from the scroll position.
		rl_top_bar.setAlpha(0.5f);
		rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);
		tv_back.setOnClickListener(listener);
		iv_carts.setOnClickListener(listener);
		tv_instant_buy.setOnClickListener(listener);
		tv_comment_list.setOnClickListener(listener);
		btn_add_shoppingcart.setOnClickListener(listener);
		btn_instant_shopping.setOnClickListener(listener);
		scrollview.setScrollViewListener(this);
	}
	
	/**
	 * 跳转到加入购物车
	 */
	private void gotoAddShoppingCart(String type){
		// result stays null until the fetch completes, so taps before then do nothing.
		if (result!= null) {
			Intent intent = new Intent(ProductDetailViewActivity.this,AddShoppingCartViewActivity.class);
			Bundle bundle = new Bundle();
			// The whole detail object goes to the cart screen, together with "addcart" or
			// "fastbuy" as the type.
			bundle.putSerializable("productDetailObject", result);
			bundle.putString("type", type);
			intent.putExtras(bundle);
			// Request code 0. onActivityResult below ignores whatever comes back.
			startActivityForResult(intent, 0);
		}
	}
	
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Views are matched by reference against the fields bound in initView.
			if(v==tv_back){
				ProductDetailViewActivity.this.finish();
			}else if(v == btn_add_shoppingcart){//加入购物车
				gotoAddShoppingCart("addcart");
			}else if(v == btn_instant_shopping){//立即购买
				// 无货时按钮是"单品预约"：添加商品预约
				if (result != null && result.getStock() <= 0) {
					addAppointment();
				} else {
					gotoAddShoppingCart("fastbuy");
				}
			}else if(v ==tv_instant_buy){//立即购买
				gotoAddShoppingCart("fastbuy");
			}else if(v == tv_comment_list){//评论列表
				Intent intent = new Intent(ProductDetailViewActivity.this, ProductCommentListViewActivity.class);
				intent.putExtra("id", "" + id);
				startActivity(intent);
			}else if(v==iv_carts){
				UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(
						ProductDetailViewActivity.this);
				// An empty stored uid means nobody is logged in, so the login screen opens instead
				// of the cart.
				if (TextUtil.isNull(userInfoSharedPreferences.getUid())) {
					Intent intent = new Intent(ProductDetailViewActivity.this, UserLoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ProductDetailViewActivity.this, CartsListViewActivity.class);
					startActivity(intent);
				}
			}	
		}
	};
	
	
	/**
	 * 添加商品预约，未登录时先去登录
	 */
	private void addAppointment() {
		UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(this);
		// Booking needs a logged-in user; otherwise the login screen opens and nothing is sent.
		if (TextUtil.isNull(userInfoSharedPreferences.getUid())) {
			startActivity(new Intent(this, UserLoginActivity.class));
			return;
		}
		// The outcome is reported only by toast: the server's message on success or the error text
		// on failure.
		new ProductAppointmentManager(this).addAppointment(new ProductAppointmentManager.ResultBack() {
			@Override
			public void onSuccess(ResultStatusObject object) {
				Toast.makeText(ProductDetailViewActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String err) {
				Toast.makeText(ProductDetailViewActivity.this, err, Toast.LENGTH_SHORT).show();
			}
		}, id, 0, Integer.parseInt(userInfoSharedPreferences.getUid()));
	}

	private void initData() {
		new Thread(){
			public void run() {
				result = new ProductNetworkData().getProductDetailData(id);
				handler.obtainMessage(0, "").sendToTarget();
			};
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The thumbnail path is turned into a full URL by CommonUtil before loading, and
				// loading is skipped when the path is empty.
				if(!TextUtil.isNull(result.getThumb())){
					ImageManager2.from(ProductDetailViewActivity.this).displayImage(iv_heard_image,
							CommonUtil.getInstance().getImageUrlString(result.getThumb()), 0, false, 0, 0);
				}
				tv_title.setText(result.getName());
				tv_new_price.setText(result.getUnit_price());
				tv_old_price.setText(result.getMarket_price());
				//设置详情介绍
				if(!TextUtil.isNull(result.getContent())){
					web_image_text_datail.loadData(Html.fromHtml(result.getContent()).toString());	
				}
				// Out of stock shows the appointment label and hides add-to-cart. In stock shows
				// the buy label and the add-to-cart button.
				if (result.getStock() <= 0) {
					btn_instant_shopping.setText(getResources().getString(R.string.myproduct_appointment));
					btn_add_shoppingcart.setVisibility(View.GONE);
				} else {
					btn_instant_shopping.setText(getResources().getString(R.string.buy));
					btn_add_shoppingcart.setVisibility(View.VISIBLE);
				}
				// The score line is shown only for a positive score and hidden otherwise.
				if (result.getScore() > 0) {
					tv_score.setText("需要积分：" + result.getScore());
				} else {
					tv_score.setVisibility(View.GONE);
				}
				// Prices are hidden only when both strings are present and both parse to 0 or
				// less. For example, "0" and "0.00" hide them, while "0" and "" leave them shown.
				// A non-numeric price would make parseFloat throw.
				if(!TextUtils.isEmpty(result.getUnit_price()) && !TextUtils.isEmpty(result.getMarket_price())){
					if(Float.parseFloat(result.getUnit_price())<= 0 && Float.parseFloat(result.getMarket_price()) <= 0 ){
						tv_new_price.setVisibility(View.GONE);
						tv_old_price.setVisibility(View.GONE);
						tv_yuan.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		scrollview.scrollTo(x, y);
		// At the very top the bar has full alpha but a transparent background, letting the header
		// image show through.
		if(y==0){
			rl_top_bar.setAlpha(1f);
			rl_top_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
		}else if(y>100){
			rl_top_bar.setAlpha(1f);
			rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);
		}else if(y>0&&y<=100){
			rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);
			float yy = y;
			// The cast to float avoids integer division. For example, y = 40 gives 0.4, whereas
			// 40/100 in int would give 0 and hide the bar.
			rl_top_bar.setAlpha(yy/100);
		}
	}
	
	

}
