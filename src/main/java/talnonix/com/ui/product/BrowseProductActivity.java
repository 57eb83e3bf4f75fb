/*
 * Shows one product passed as a serialized ProductListObject in the "ProductListObject" extra: its
 * photos in a swipeable pager with a "current/total" counter, plus its price and name. Tapping the
 * detail area opens ProductCommentDetailViewActivity with the product id and closes this screen.
 * Tapping rl_show only closes it.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.util.TextUtil;

public class BrowseProductActivity extends Activity {
	/**
	 * onCreate replaces this with the Intent extra, so the extra must be present before initUI
	 * dereferences it.
	 */
	private ProductListObject product_obj = new ProductListObject();
	private RelativeLayout rl_detail;
	private ViewPager photo_pager;
	private TextView tv_photo_num;
	private TextView tv_product_price;
	private TextView tv_product_title;
	private ViewPager_Adapter adapter;
	private RelativeLayout rl_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_browseproduct);

		Intent intent = this.getIntent();
		product_obj = (ProductListObject) intent.getSerializableExtra("ProductListObject");

		initUI();
	}

	private void initUI(){
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		photo_pager = (ViewPager) findViewById(R.id.photo_pager);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_product_title = (TextView) findViewById(R.id.tv_product_title);
		rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
		
		adapter = new ViewPager_Adapter(this, product_obj.getList_photo());
		photo_pager.setAdapter(adapter);
		// With no photos the counter keeps its layout text; with three photos it starts at "1/3".
		if (product_obj.getList_photo().size() > 0) {
			tv_photo_num.setText("1/" + product_obj.getList_photo().size());
		}
		if(!TextUtil.isNull(product_obj.getUnit_price())){
			
			// The price shows only when its text parses above zero; "12.5" gives the price mark
			// plus "12.5". A value of "0" hides the view, and non-numeric text makes parseFloat
			// throw.
			if(Float.parseFloat(product_obj.getUnit_price())>0){
				tv_product_price.setText(this.getResources().getString(
						R.string.price_mark)+product_obj.getUnit_price());
			}else{
				tv_product_price.setVisibility(View.GONE);
			}
		}else{
			tv_product_price.setVisibility(View.GONE);
		}
		
		tv_product_title.setText(product_obj.getName());
		
		photo_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so the third of five photos shows "3/5".
				tv_photo_num.setText((arg0 + 1) + "/" + product_obj.getList_photo().size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		rl_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BrowseProductActivity.this,ProductCommentDetailViewActivity.class);
				intent.putExtra("id", product_obj.getId());
				startActivity(intent);
				
				// Finishing after starting the detail screen keeps this viewer off the back stack.
				BrowseProductActivity.this.finish();
			}
		});
		
		rl_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowseProductActivity.this.finish();
			}
		});
	}
}
