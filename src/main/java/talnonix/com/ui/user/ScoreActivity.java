/*
 * Shows the user's score page in an ADH5WebView and routes every link tap through its own client
 * instead of letting the view load it. Links to the server are given login details through
 * UserContent.getAuthUrl and then probed with an HTTP HEAD request on a worker thread. The handler
 * loads urlStr if the status is not 404, and opens ErrorActivity on a 404 or when the request
 * throws. urlStr is shared state: the client writes it before each probe, and the handler and
 * onActivityResult read it. Back presses step back in the page history and close the screen once
 * there is no URL or the start page is reached.
 */
package talnonix.com.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import java.io.IOException;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ErrorActivity;
import talnonix.com.common.util.FastClickTime;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.webview.ADH5WebView;
import talnonix.com.content.UserContent;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.controller.react.JumpToActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class ScoreActivity extends Activity {
	private ADH5WebView adh5WebView; // H5视图
	private String urlStr;
	/**
	 * Count of pages loaded after a passing probe; the handler increments it and back decrements
	 * it.
	 */
	private int WebJump = 0;
	private JumpToActivity ylWebContent = JumpToActivity.getInstance();
	/**
	 * Start page URL with login details, kept so back can tell when the user has returned to the
	 * first page.
	 */
	private String baseurlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score);
		initView();
	}

	/***
	 * 初始化页面
	 */
	private void initView() {
		urlStr = UserContent.getAuthUrl(ScoreActivity.this, CommonUtil.HttpURL
				+ "/Front/Score/index.html");
		baseurlString = urlStr; // 用于判断当点击页面的返回的时回到主页
		ADTopBarView topBarView = new ADTopBarView(ScoreActivity.this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.myscore));
		topBarView.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		adh5WebView = (ADH5WebView) findViewById(R.id.webview_score);
		adh5WebView.init(ScoreActivity.this);
		// ADH5WebView calls this listener on every scroll; the score page needs no scroll handling.
		adh5WebView.setMysetonScrollChanged(new ADH5WebView.MysetonScrollChanged() {
			@Override
			public void getMyonScrollChanged(int l, int t, int oldl, int oldt) {
			}

			@Override
			public void myonOverScrolled(Boolean b) {
			}
		});
		adh5WebView.setWebViewClient(new MyWebViewClient());
		adh5WebView.loadUrl(urlStr);

	}

	//后台经过处理过过滤的数据才走webview
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj holds the HTTP status boxed as an Integer. Any status other than 404,
				// including 5xx, loads the page. It loads urlStr, which each link sets before it
				// is probed.
				if (Integer.valueOf(msg.obj.toString()) != 404) {
					WebJump++;
					adh5WebView.loadUrl(urlStr);
				} else {
					Intent intent = new Intent();
					intent.setClass(ScoreActivity.this, ErrorActivity.class);
					startActivity(intent);
				}
				ProgressDialogUtil.dismiss();
				break;
			// An IOException from the HEAD request lands here, so network failures also open
			// ErrorActivity instead of loading the page.
			case 1:
				ProgressDialogUtil.dismiss();
				Intent intent = new Intent();
				intent.setClass(ScoreActivity.this, ErrorActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows a progress dialog that the handler dismisses for both what codes; a 404, for example,
	 * dismisses it and opens ErrorActivity.
	 */
	private void getRespStatus(final String url) {
		ProgressDialogUtil.showProgress(ScoreActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpHead httpRequest = new HttpHead(url);
					HttpClient clients = new DefaultHttpClient();
					HttpResponse inResponse = clients.execute(httpRequest);
					int status = inResponse.getStatusLine().getStatusCode();
					// The status is boxed to an Integer as msg.obj, and the handler parses it back
					// through toString.
					handler.obtainMessage(0, status).sendToTarget();
				} catch (IOException ioe) {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}).start();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Taps within the fast-click window are swallowed: returning true keeps the WebView
			// from loading the URL, and no probe starts.
			if (FastClickTime.isFastHomeClick()) {
				return true;
			}
			view.loadUrl("javascript:$('html').removeClass('loading')");
		    // Mail, map and phone links go to whichever app handles ACTION_VIEW; urlStr is left
		    // unchanged for them.
		    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
		    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		 		startActivity(intent);
		 		
		    } else if (url.indexOf("/Front/Index/index") > -1) { // 点击返回去首页
				urlStr = url;
				getRespStatus(url);
			} else {
				// 非tab类型界面 带登錄信息直接跳轉
				if (!ylWebContent.getJumpType(ScoreActivity.this, url)) {
					// Only URLs on the same host as CommonUtil.HttpURL get login details added, so
					// other hosts do not receive them.
					urlStr = isServerUrl(url) ? UserContent.getAuthUrl(ScoreActivity.this, url) : url;
					// Only URLs containing "/Font/" are probed in their authenticated form; all
					// others are probed raw, while urlStr, which the handler loads, holds the
					// authenticated form.
					if (url.indexOf("/Font/") > -1) {
						getRespStatus(urlStr);
					} else {
						getRespStatus(url);
					}
				}
			}
			// Always true, so the WebView never navigates by itself here; pages load only through
			// the handler after a probe.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Strips the page's header and fixed footer with jQuery calls; the activity shows its
			// own ADTopBarView title instead.
			view.loadUrl("javascript:$('#header').remove()");
			view.loadUrl("javascript:$('.fixed-foot').remove()");
			ProgressDialogUtil.dismiss();
		};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String data = "";
			// With data empty, this empties the page body when loading fails.
			view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
		}
	}

	private boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		String serverHost = Uri.parse(CommonUtil.HttpURL).getHost();
		String host = Uri.parse(url).getHost();
		// Hosts that differ only in letter case match; a null host on either side gives false, as
		// does a null url above.
		return serverHost != null && serverHost.equalsIgnoreCase(host);
	}

	private void back() {
		// After stepping back, finishes when the view reports no URL or the start page; otherwise
		// it stays on the earlier page.
		adh5WebView.goBack();
		WebJump--;
		if (TextUtil.isNull(adh5WebView.getUrl())) {
            finish();
        } else if (adh5WebView.getUrl().equals(baseurlString)) {
        	finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 为1时带登录信息重新加载当前页面
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 reloads the current page with login details, but only for a server URL
		// that getAuthUrl actually changed and that getJumpType does not claim.
		if (resultCode == 1) {
			String urlTemp = isServerUrl(urlStr) ? UserContent.getAuthUrl(ScoreActivity.this, urlStr) : urlStr;
			if (!urlTemp.equals(urlStr)) {
				if (!ylWebContent.getJumpType(ScoreActivity.this, urlStr)) { // 非tab类型界面
																				// 带登錄信息直接跳轉
					urlStr = urlTemp;
					adh5WebView.loadUrl(urlStr);
				}
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// The back key is always consumed here, so the default handling never closes the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
