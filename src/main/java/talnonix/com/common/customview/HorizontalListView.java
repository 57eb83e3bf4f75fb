/*
 * Lays out every adapter item side by side in one row and scrolls that row with this view's own
 * horizontal scroll offset. Setting the adapter, or a change reported by it, raises a flag. The
 * next measure pass then rebuilds all children from the adapter and measures each at its natural
 * width. Layout places them left to right and records how far the row can scroll. Touch goes
 * through a GestureDetector that drags the row, flings it with a Scroller stepped once per
 * animation frame, and turns taps into item clicks.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：条目从左到右排开，左右拖动或快速滑动，点击条目回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and by the observer, and cleared by resetChildren. While true, the next
     * onMeasure rebuilds the children.
     */
    private boolean mDataChanged = false;
    /**
     * The largest allowed scroll offset: total row width plus horizontal padding minus the view
     * width, never below 0. onLayout computes it.
     */
    private int mMaxX = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;

    /**
     * Children are rebuilt only in the next measure pass, so both callbacks request a layout to
     * trigger that pass.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so that adapter's changes stop triggering
        // rebuilds of this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        // A new adapter starts scrolled back to the left edge.
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * No selection is tracked: getSelectedView returns null and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    // 数据变了，重新取出全部条目
    private void resetChildren() {
        // Drops every child and asks the adapter for each view again with no convertView, so all
        // item views are recreated whenever the data changes.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Items without layout params get wrap-content width and match-parent height.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Passing true to addViewInLayout avoids requesting another layout from inside the
                // measure pass that calls this.
                addViewInLayout(child, -1, params, true);
            }
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets a measured size first. Its width is kept, and only the height may be
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDataChanged) {
            resetChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        int childHeightSpec;
        // Children get the parent's height minus vertical padding, in the parent's mode, or no
        // limit if the parent gives none.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - padding), heightMode);
        }
        // Widths are measured against an unbounded spec, so each item can take the width it asks
        // for.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // params is non-null here, because resetChildren supplies them for any item that had
            // none.
            child.measure(getChildMeasureSpec(unspecified, 0, params.width),
                    getChildMeasureSpec(childHeightSpec, 0, params.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // With an exact height the superclass size stands. Otherwise the tallest child plus
        // padding is used, clamped by resolveSize: children 60 and 80 high with 8+8 padding under
        // AT_MOST 200 give 96.
        if (heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(maxHeight + padding, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are placed edge to edge from the left padding, each at its measured size and
        // top-aligned under the top padding.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, three 100-wide items with 10 padding on each side in a 250-wide view: x
        // ends at 310, so mMaxX = 310 + 10 - 250 = 70.
        mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
        // If the content has shrunk, this pulls the offset back so the view does not sit past the
        // new end.
        if (getScrollX() > mMaxX) {
            scrollTo(mMaxX, 0);
        }
    }

    // 快速滑动：每一帧走一步，直到停下
    private Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the fling has ended or onDown has stopped it,
            // and that ends the chain of reposts.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector sees it as well, and the result is true if
        // either one handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling, so mFlingStep finds the scroller finished and
            // stops reposting.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, so adding it moves the content
            // left. The result is clamped to 0..mMaxX.
            int x = Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX));
            scrollTo(x, 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a rightward swipe must lower the scroll offset. The
            // limits 0..mMaxX keep the fling inside the content.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            postOnAnimation(mFlingStep);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Adding the scroll offset turns the tap's view x into content x, which matches the
            // children's layout positions. y needs no shift because the view never scrolls
            // vertically.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    // The child index serves as the adapter position, because resetChildren adds
                    // one child per adapter item, in order.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
