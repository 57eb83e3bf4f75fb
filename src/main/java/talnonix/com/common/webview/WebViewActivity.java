/*
 * Shows the web page named by the "urlStr" intent extra, with JavaScript enabled and links opened
 * inside the same WebView. The title bar is an ADTopBarView with its back button and title shown,
 * and the WebChromeClient copies each received page title into it. The back key steps back through
 * the WebView's history while there is any, and otherwise falls through to the default handling.
 */
package talnonix.com.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

/**
 * 打开一个网址（extra "urlStr"）。标题栏显示网页标题，返回键先在网页里后退。
 */
public class WebViewActivity extends Activity {

	private WebView webView;
	private ADTopBarView topBarView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewactivity);
		topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webviewactivity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 网页里的链接在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				topBarView.setTitleText(title);
			}
		});
		String url = getIntent().getStringExtra("urlStr");
		// Without the extra nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
