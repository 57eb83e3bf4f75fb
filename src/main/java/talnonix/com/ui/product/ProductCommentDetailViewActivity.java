/*
 * Loads one product's details on a worker thread, using the numeric id passed as a string extra,
 * and shows its mobile HTML content in a DetailWebView. The worker stores the result in a field
 * and posts message 0 to a handler on the main thread, which reads it. A top-bar link opens the
 * comment list for the same id. The scroll listener is registered but does nothing.
 */
package talnonix.com.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.yundu.yundushanghui.R;

import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.ObservableScrollView;
import talnonix.com.common.customview.ScrollViewListener;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.controller.ADTopBarView;

public class ProductCommentDetailViewActivity extends Activity implements ScrollViewListener{
	private DetailWebView web_image_text_datail;
	private ProductDetailObject result;
	private int id;
	private ObservableScrollView scrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productcommentdetailview);
		// Integer.parseInt throws NumberFormatException if the "id" extra is missing or not
		// numeric, so callers must pass it as a decimal string.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		// initData runs before initView, but its message goes through the main-thread handler.
		// That handler cannot run until onCreate returns, so the views found in initView exist by
		// then.
		initData();
		initView();

	}

	@SuppressLint("NewApi")
	private void initView() {
		ADTopBarView topBarView = new ADTopBarView(this);
        topBarView.btnBack.setVisibility(View.VISIBLE);
        topBarView.tvTitle.setVisibility(View.VISIBLE);
        topBarView.setTitleText(getResources().getString(R.string.product_detail));
        topBarView.tv_articlecommentList.setVisibility(View.VISIBLE);
        topBarView.tv_articlecommentList.setText(R.string.comment_list);
        topBarView.tv_articlecommentList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductCommentDetailViewActivity.this, ProductCommentListViewActivity.class);
				// The id goes back out as a string because ProductCommentListViewActivity parses
				// it with getStringExtra.
				intent.putExtra("id", "" + id);
				startActivity(intent);
			}
		});
        scrollview =  (ObservableScrollView)findViewById(R.id.scrollview);
		web_image_text_datail = (DetailWebView)findViewById(R.id.web_image_text_datail);
		scrollview.setScrollViewListener(this);
	}

	private void initData() {
		new Thread(){
			public void run() {
				result = new ProductNetworkData().getProductDetailData(id);
				// Only msg.what matters here. The empty-string obj is ignored and the data travels
				// through the result field.
				handler.obtainMessage(0, "").sendToTarget();
			};
		}.start();
	}
	
	Handler handler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				//设置详情介绍
				if(!TextUtil.isNull(result.getMobile_content())){
					// Html.fromHtml(...).toString() interprets tags and decodes entities into
					// plain text before DetailWebView.loadData receives the string.
					web_image_text_datail.loadData(Html.fromHtml(result.getMobile_content()).toString());	
				}
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * Empty body. It exists only because the activity registers itself as the ScrollViewListener
	 * in initView.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		

	}

}
