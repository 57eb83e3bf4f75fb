/*
 * Shows one web page inside a WebView for a link passed in by the caller. onCreate reads the "url"
 * extra and adds a scheme when none is present. initUI then wires a top bar, the WebView and four
 * toolbar buttons. One shared listener drives back, forward and reload on the WebView, and the
 * fourth button hands the current url to another app through an ACTION_VIEW intent.
 */
package talnonix.com.ui.friendLinks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

public class FriendLinks_first_DetailViewActivity extends Activity {

	/**
	 * Normalised address from the "url" extra; initUI loads it and the fourth button reads it
	 * later.
	 */
	private String url;
	private ImageButton btnBack, btnForward, btnRefresh, btnMore;
	private WebView web_friendlinkdetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendlinks_firt_detailview);
		url = getIntent().getStringExtra("url");
		// Runs before initUI so that loadUrl gets the prefixed form.
		url = stringURL(url);
		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		ADTopBarView adtopBarView = new ADTopBarView(FriendLinks_first_DetailViewActivity.this);

		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		
		    adtopBarView.setTitleText(getResources().getString(R.string.friendlinks_detail));
		
		
		web_friendlinkdetail = (WebView) findViewById(R.id.web_friendlinkdetail);
		btnBack = (ImageButton) findViewById(R.id.btn_ad_webview_back);
		btnForward = (ImageButton) findViewById(R.id.btn_ad_webview_forward);
		btnRefresh = (ImageButton) findViewById(R.id.btn_ad_webview_refresh);
		btnMore = (ImageButton) findViewById(R.id.btn_ad_webview_more);
		btnBack.setOnClickListener(listener);
		btnForward.setOnClickListener(listener);
		btnRefresh.setOnClickListener(listener);
		btnMore.setOnClickListener(listener);
		web_friendlinkdetail.loadUrl(url);
		web_friendlinkdetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url);

				// 返回true表示消耗掉这个事件
				return true;
			}
		});

		// 设置Web视图
		web_friendlinkdetail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 45
				// becomes 4500.
				FriendLinks_first_DetailViewActivity.this.setProgress(newProgress *100);
			}
		});
		
		WebSettings websettings = web_friendlinkdetail.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setDomStorageEnabled(true);

		if (web_friendlinkdetail != null) {
			web_friendlinkdetail.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {

				}
			});
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				web_friendlinkdetail.goBack();
			} else if (v == btnForward) {
				web_friendlinkdetail.goForward();
			} else if (v == btnRefresh) {
				web_friendlinkdetail.reload();
			} else if (v == btnMore) {
				if (url.length() > 6) {
					if (url.substring(0, 4).equals("http")) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}
			}
		}
	};

	private String stringURL(String str) {
		String strURL = str;
		if (strURL.indexOf("http://") > -1 || strURL.indexOf("https://") > -1 || strURL.indexOf("HTTP://") > -1
				|| strURL.indexOf("HTTPS://") > -1 || strURL.indexOf("Http://") > -1 || strURL.indexOf("Https://") > -1) {

		} else {

			if (strURL.indexOf("http://") > -1) {

			} else {
				strURL = "http://" + strURL;
			}

		}

		return strURL;
	}
}
