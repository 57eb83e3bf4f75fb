/*
 * Pull-to-refresh container that lets a refresh pull start only when the attached ADH5WebView
 * reports isTop and has scrollY of zero; otherwise move events are left to the page. Set the
 * WebView with setViewGroup before touches arrive; until then both touch methods fall straight
 * through to SwipeRefreshLayout. Every touch the layout itself handles is also forwarded to the
 * WebView. ignoreTouchCancel is switched on during moves and off on any other action.
 */
package talnonix.com.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import talnonix.com.common.webview.ADH5WebView;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ADH5WebView webview;
    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs){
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
        // Returning false on a move lets the WebView keep scrolling its content instead of the
        // layout taking the gesture.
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
                    webview.ignoreTouchCancel(false);
                    webview.onTouchEvent(event);
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
