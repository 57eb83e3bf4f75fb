/*
 * Shows an HTML fragment in a WebView with scroll bars hidden and UTF-8 text encoding. loadData
 * wraps the fragment in a full page with a device-width viewport and a style that limits images to
 * the view's width, then loads it against CommonUtil.HttpURL so relative image and link addresses
 * resolve there.
 */
package talnonix.com.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import talnonix.com.common.util.CommonUtil;

/**
 * 显示详情内容（HTML 片段）的 WebView：图片按屏幕宽度缩小，相对地址按网站地址解析。
 */
public class DetailWebView extends WebView {

	public DetailWebView(Context context) {
		super(context);
		init();
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setDefaultTextEncodingName("UTF-8");
	}

	/**
	 * 加载 HTML 内容
	 */
	public void loadData(String html) {
		// This is a one-argument overload; WebView's own three-argument loadData stays available
		// and does not add the wrapper.
		String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
		loadDataWithBaseURL(CommonUtil.HttpURL, page, "text/html", "utf-8", null);
	}
}
