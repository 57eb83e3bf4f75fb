/*
 * Same touch routing as ScrollSwipeRefreshLayout: a pull-to-refresh container whose move events
 * reach the refresh logic only while the WebView set through setViewGroup has isTop true and
 * scrollY zero. Down, up and cancel actions always go to SwipeRefreshLayout, so it can track where
 * a gesture starts.
 */
package talnonix.com.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import talnonix.com.common.webview.ADH5WebView;

public class SwipeLayout extends SwipeRefreshLayout {

    private ADH5WebView webview;
    public SwipeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Sets the WebView whose scroll position decides whether a pull may start a refresh.
     * @param webview the embedded WebView
     */
    public void setViewGroup(ADH5WebView webview){
        this.webview = webview;

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if(event.getAction() == MotionEvent.ACTION_MOVE && webview != null) {
            webview.ignoreTouchCancel(true);
            if (webview.isTop && webview.getScrollY() == 0) {
                intercept = super.onInterceptTouchEvent(event);
            }
        }else{
            intercept = super.onInterceptTouchEvent(event);
        }
        return intercept;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(webview != null ) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    webview.onTouchEvent(event);
                    break;
                default: {
                    // Every non-move action switches ignoreTouchCancel back off before the WebView
                    // sees the event, undoing the true set by onInterceptTouchEvent during moves.
                    webview.ignoreTouchCancel(false);
                    webview.onTouchEvent(event);
                    break;
                }
            }
        }
        // The result comes from SwipeRefreshLayout, not from the WebView's handling.
        return super.onTouchEvent(event);
    }
}
