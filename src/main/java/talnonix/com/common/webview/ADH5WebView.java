/*
 * A WebView for H5 pages that, once init is called, shows a progress dialog, applies its zoom and
 * layout settings and enables JavaScript. It dismisses the dialog when loading passes 80 percent.
 * It forwards scroll changes, plus a flag for whether the page sits at its top, to a
 * MysetonScrollChanged listener. It also stops parent views from intercepting its touches and can
 * optionally swallow cancel events.
 */
package talnonix.com.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yundu.yundushanghui.R;

import talnonix.com.common.util.ProgressDialogUtil;

public class ADH5WebView extends WebView {
	private Context mContext;
	private boolean mIgnoreTouchCancel;

	public ADH5WebView(Context context) {
		super(context);
	}

	public ADH5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADH5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * None of the constructors call this, so the settings, the chrome client and the progress
	 * dialog apply only after a caller invokes it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init(Context context) {
		mContext = context;
		ProgressDialogUtil.showProgress(context,
				context.getResources().getString(R.string.add_data));
		setWebChromeClient(new MyWebChromeClient());
		WebSettings s = this.getSettings();
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setSupportZoom(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		s.setLoadWithOverviewMode(true);
		s.setDefaultTextEncodingName("UTF-8");
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);

	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// dismiss is called on every progress update above 80, not just the first.
			if (newProgress > 80) {
				ProgressDialogUtil.dismiss();
			}
		}
	}

	public Boolean isTop = false;

	public interface MysetonScrollChanged {
		public void getMyonScrollChanged(int l, int t, int oldl, int oldt);

		public void myonOverScrolled(Boolean b);
	}

	public MysetonScrollChanged mysetonscrollchanged;

	@SuppressLint("NewApi")
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// isTop is true only when the vertical scroll is at 0 and was not clamped.
		if (!clampedY && scrollY == 0) {
			isTop = true;
		} else {
			isTop = false;
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// The listener is used without a null check, so setMysetonScrollChanged must be called
		// before the view scrolls; onScrollChanged has the same requirement.
		mysetonscrollchanged.myonOverScrolled(isTop);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		mysetonscrollchanged.getMyonScrollChanged(l, t, oldl, oldt);
	}

	public void setMysetonScrollChanged(
			MysetonScrollChanged mysetonscrollchanged) {
		this.mysetonscrollchanged = mysetonscrollchanged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
			// 不让父控件拦截触摸事件
			 requestDisallowInterceptTouchEvent(true);
			 
			// When ignoreTouchCancel(true) was set, a cancel is consumed here and never reaches
			// the WebView's own handling; every other event goes to the super implementation.
			if(event.getAction() == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel){ 
			return true;
			 }  
	    		
		return super.onTouchEvent(event);
	}

	public void ignoreTouchCancel(boolean ignore) {
		mIgnoreTouchCancel = ignore; 
	}
}
