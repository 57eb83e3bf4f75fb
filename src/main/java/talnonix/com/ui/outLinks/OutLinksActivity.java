/*
 * Shows a web page named by the launching Intent's "url" and "title" extras in a WebView, with
 * back, forward, reload and open-in-browser buttons. onCreate passes the address through stringURL
 * before initUI sets the top bar title and starts loading it. One shared click listener tells the
 * buttons apart by comparing the clicked view with the fields initUI fills, so those fields must
 * be set before any click arrives.
 */
package talnonix.com.ui.outLinks;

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

/**
 * 外链公共类
 */
public class OutLinksActivity extends Activity {
	private WebView web_outlinks;// 加载外链的WebView
	private ImageButton btnBack;// 上一页按钮
	private ImageButton btnForward;// 下一页按钮
	private ImageButton btnRefresh;// 刷新按钮
	private ImageButton btnMore;// 更多按钮（在浏览器中打开）
	private String title;// 外链标题
	private String url;// 外链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outlinks);
		// The "url" extra must be present, because stringURL calls indexOf on it and a null extra
		// throws here.
		url = stringURL(getIntent().getStringExtra("url"));
		title = getIntent().getStringExtra("title");

		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {

		ADTopBarView adtopBarView = new ADTopBarView(this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		adtopBarView.setTitleText(title);

		web_outlinks = (WebView) findViewById(R.id.web_outlinks);
		btnBack = (ImageButton) findViewById(R.id.btn_ad_webview_back);
		btnForward = (ImageButton) findViewById(R.id.btn_ad_webview_forward);
		btnRefresh = (ImageButton) findViewById(R.id.btn_ad_webview_refresh);
		btnMore = (ImageButton) findViewById(R.id.btn_ad_webview_more);

		btnBack.setOnClickListener(listener);
		btnForward.setOnClickListener(listener);
		btnRefresh.setOnClickListener(listener);
		btnMore.setOnClickListener(listener);

		web_outlinks.loadUrl(url);
		web_outlinks.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 设置加载进度条
		web_outlinks.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 动态显示webview加载进度
				OutLinksActivity.this.setProgress(newProgress * 100);

			}
		});

		WebSettings websettings = web_outlinks.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setDomStorageEnabled(true);
		if (web_outlinks != null) {
			web_outlinks.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
				}

			});
		}

	}
	/**
	 * 判断传入的链接是否有http://,没有则加上
	 * @param urlFlag
	 * @return
	 */
	private String stringURL(String urlFlag) {
		if (urlFlag.indexOf("http://") > -1 || urlFlag.indexOf("https://") > -1
				|| urlFlag.indexOf("HTTP://") > -1
				|| urlFlag.indexOf("HTTPS://") > -1
				|| urlFlag.indexOf("Http://") > -1
				|| urlFlag.indexOf("Https://") > -1) {
		} else {
			if (urlFlag.indexOf("http://") > -1) {
				urlFlag =  urlFlag;
			} else {
				urlFlag = "http://" + urlFlag ;
			}

		}

		return urlFlag;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Buttons are matched by identity against the fields set in initUI.
			if (v == btnBack) {
				web_outlinks.goBack();

			} else if (v == btnForward) {
				web_outlinks.goForward();
			} else if (v == btnRefresh) {
				web_outlinks.reload();
			} else if (v == btnMore) {
				if (url.length() > 6) {
					if (url.substring(0, 4).equals("http")) {
						// 实现在浏览器中中打开
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				}

			}
		}
	};

	

}
