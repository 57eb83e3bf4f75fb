/*
 * Adds pull-down refresh and pull-up load-more around the first list or ScrollView found among its
 * children. Header and footer are added as extra children that take no height and are laid out
 * just above the top and just below the bottom, so they appear only when this view's scroll offset
 * moves. A drag is taken over only when the content sits at its top and the finger moves down, or
 * at its bottom and the finger moves up. That drag then scrolls this view by half the finger's
 * travel. Releasing past the header or footer height enters a refreshing state and calls the
 * listener, and the matching complete method resets it.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

/**
 * 下拉刷新、上拉加载更多。
 * Wraps a list, grid or ScrollView given in XML. The header sits above the top edge and the footer
 * below the bottom edge; pulling scrolls this view to show them. Releasing past the header (or
 * footer) height calls the listener, and onHeaderRefreshComplete / onFooterRefreshComplete hide
 * them again.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Header and footer each move through PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. The
     * last two constants record which edge the current drag works on.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**
     * Holds the raw screen y of the last handled event. Raw coordinates stay stable while this
     * view scrolls itself.
     */
    private int mLastMotionY;
    /**
     * True once a drag has been claimed for the header or footer, and stays true until up or
     * cancel.
     */
    private boolean mPulling;
    /**
     * Set only when isRefreshViewScroll claims a drag, so it is meaningful only while mPulling is
     * true.
     */
    private int mPullState;
    private int mTouchSlop;
    private View mHeaderView;
    public View mFooterView;
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    /**
     * Set by hideFooterView. When true, pull-up is refused but the footer keeps its visibility and
     * layout.
     */
    private boolean mFooterHidden = false;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Finger moves shorter than the system touch slop are not treated as pulls.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // This view is passed only so the inflated header gets matching layout params.
        // attachToRoot is false, and onFinishInflate adds the view later.
        mHeaderView = inflater.inflate(R.layout.pulltorefreshview_header, this, false);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_text);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_header_progress);
        mFooterView = inflater.inflate(R.layout.pulltorefreshview_footer, this, false);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_footer_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_footer_progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The search runs over the children from XML only. The header then goes in at index 0 and
        // the footer at the end.
        findContentView(this);
        addView(mHeaderView, 0);
        addView(mFooterView);
    }

    // 找到被包裹的列表或 ScrollView
    private void findContentView(ViewGroup group) {
        // Searches depth first and stops at the first AdapterView or ScrollView, without looking
        // inside it. If neither is found, both fields stay null: pulling then counts as always at
        // the top and never at the bottom.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) view;
                return;
            }
            if (view instanceof ScrollView) {
                mScrollView = (ScrollView) view;
                return;
            }
            if (view instanceof ViewGroup) {
                findContentView((ViewGroup) view);
                if (mAdapterView != null || mScrollView != null) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int used = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                // header、footer 在可见区域之外，不占高度
                measureChild(child, widthMeasureSpec, unspecified);
            } else {
                // Content children stack vertically. Each one gets the height left after the
                // padding and earlier children, and used then grows by its height and margins.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        // Header and footer add nothing to height or width, so this view's size depends only on
        // the content.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child == mHeaderView || child == mFooterView) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            top += lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // The header spans -height to 0, just above the visible area, so a scroll offset of minus
        // its height shows all of it.
        mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        if (mFooterView.getVisibility() != GONE) {
            // The footer starts at this view's own height, b - t, just below the visible area, so
            // a positive scroll reveals it.
            mFooterView.layout(0, b - t, width, b - t + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Uses raw y because this view's own scrolling would shift local coordinates under the
        // finger.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move qualifies, intercepting takes the gesture away from the child, and
                // the rest of it arrives in onTouchEvent.
                if (isRefreshViewScroll(y - mLastMotionY)) {
                    mPulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the last handled y, so each move applies only the distance added
                // since then.
                int deltaY = y - mLastMotionY;
                // A gesture that reaches here without being intercepted, such as one no child
                // consumed, is checked for a pull here instead.
                if (!mPulling) {
                    mPulling = isRefreshViewScroll(deltaY);
                    if (!mPulling) {
                        break;
                    }
                }
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else {
                    footerPrepareToRefresh(deltaY);
                }
                // Updated only while pulling, so small moves made before a pull is claimed add up
                // toward the touch slop.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    // scrollY is negative while the header shows and positive while the footer
                    // shows. Releasing past the full height starts a refresh; otherwise the view
                    // snaps back.
                    int scrollY = getScrollY();
                    if (mPullState == PULL_DOWN_STATE) {
                        if (-scrollY >= mHeaderView.getHeight()) {
                            headerRefreshing();
                        } else {
                            scrollTo(0, 0);
                        }
                    } else {
                        if (scrollY >= mFooterView.getHeight()) {
                            footerRefreshing();
                        } else {
                            scrollTo(0, 0);
                        }
                    }
                }
                mPulling = false;
                break;
        }
        // Returning true keeps the rest of the gesture coming here, even when no pull happened.
        return true;
    }

    /**
     * 是否应该由本控件处理这次滑动：列表在顶部往下拉，或在底部往上拉
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull starts while either edge is refreshing.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        // A positive delta means the finger moved down, which can only open the header.
        if (deltaY > 0) {
            if (mOnHeaderRefreshListener == null) {
                return false;
            }
            boolean atTop = true;
            if (mAdapterView != null) {
                View child = mAdapterView.getChildAt(0);
                // At the top means the list is empty, or the first item is visible with its top
                // not above the list's top padding.
                atTop = child == null || (mAdapterView.getFirstVisiblePosition() == 0
                        && child.getTop() >= mAdapterView.getPaddingTop());
            } else if (mScrollView != null) {
                atTop = mScrollView.getScrollY() == 0;
            }
            if (atTop) {
                mPullState = PULL_DOWN_STATE;
            }
            return atTop;
        }
        // Pull-up needs a footer listener, a footer not hidden through hideFooterView, and a
        // footer that is not GONE.
        if (mOnFooterRefreshListener == null || mFooterHidden || mFooterView.getVisibility() == GONE) {
            return false;
        }
        boolean atBottom = false;
        if (mAdapterView != null) {
            View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
            // At the bottom means the last item is visible and its bottom is not below the list's
            // inner bottom edge. An empty list never counts.
            atBottom = child != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                    && child.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
        } else if (mScrollView != null) {
            View child = mScrollView.getChildAt(0);
            // The end is in view when the content height is no more than the visible height plus
            // the scroll offset. Content 1500, view 800 and scrollY 700 give 1500 <= 1500, so it
            // is at the bottom.
            atBottom = child != null && child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
        }
        if (atBottom) {
            mPullState = PULL_UP_STATE;
        }
        return atBottom;
    }

    // 下拉中：拉动距离减半，超过 header 高度时提示松开刷新
    private void headerPrepareToRefresh(int deltaY) {
        // Half the finger distance is applied, and min(0, ...) keeps the offset on the header
        // side. With scrollY -40 and the finger 30 down, newY = -40 - 15 = -55.
        int newY = Math.min(0, getScrollY() - deltaY / 2);
        scrollTo(0, newY);
        // The label changes only on a state change, so setText does not run on every move.
        if (-newY >= mHeaderView.getHeight()) {
            if (mHeaderState != RELEASE_TO_REFRESH) {
                mHeaderTextView.setText(R.string.pulltorefreshview_release_down);
                mHeaderState = RELEASE_TO_REFRESH;
            }
        } else if (mHeaderState != PULL_TO_REFRESH) {
            mHeaderTextView.setText(R.string.pulltorefreshview_pull_down);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    // 上拉中：超过 footer 高度时提示松开加载
    private void footerPrepareToRefresh(int deltaY) {
        // Moving the finger up gives a negative delta, so subtracting half of it raises the
        // offset, and max(0, ...) keeps it on the footer side. With scrollY 20 and delta -30, newY
        // = 20 + 15 = 35.
        int newY = Math.max(0, getScrollY() - deltaY / 2);
        scrollTo(0, newY);
        if (newY >= mFooterView.getHeight()) {
            if (mFooterState != RELEASE_TO_REFRESH) {
                mFooterTextView.setText(R.string.pulltorefreshview_release_up);
                mFooterState = RELEASE_TO_REFRESH;
            }
        } else if (mFooterState != PULL_TO_REFRESH) {
            mFooterTextView.setText(R.string.pulltorefreshview_pull_up);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // Holds the header fully open while the listener works, until onHeaderRefreshComplete is
        // called.
        scrollTo(0, -mHeaderView.getHeight());
        mHeaderTextView.setText(R.string.pulltorefreshview_refreshing);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        if (mOnHeaderRefreshListener != null) {
            // Called from onTouchEvent, so it runs on the UI thread.
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Holds the footer fully open until onFooterRefreshComplete is called.
        scrollTo(0, mFooterView.getHeight());
        mFooterTextView.setText(R.string.pulltorefreshview_loading);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * 下拉刷新结束，收起 header
     */
    public void onHeaderRefreshComplete() {
        // Must be called after each header refresh, because until then isRefreshViewScroll refuses
        // every new pull.
        mHeaderState = PULL_TO_REFRESH;
        mHeaderTextView.setText(R.string.pulltorefreshview_pull_down);
        mHeaderProgressBar.setVisibility(View.GONE);
        // Scrolls back only while the header side is showing, so an open footer is left as it is.
        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }
    }

    /**
     * 上拉加载结束，收起 footer
     */
    public void onFooterRefreshComplete() {
        // Must be called after each footer load, because until then isRefreshViewScroll refuses
        // every new pull.
        mFooterState = PULL_TO_REFRESH;
        mFooterTextView.setText(R.string.pulltorefreshview_pull_up);
        mFooterProgressBar.setVisibility(View.GONE);
        if (getScrollY() > 0) {
            scrollTo(0, 0);
        }
    }

    /**
     * true：没有更多数据，不能上拉加载
     */
    public void hideFooterView(boolean hide) {
        // Blocks only the start of a pull-up; the footer view is not hidden or removed.
        mFooterHidden = hide;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        public void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        public void onFooterRefresh(PullToRefreshView view);
    }
}
