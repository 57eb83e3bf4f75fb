/*
 * A ListView whose rows slide left to reveal a row of buttons. setAdapter wraps the caller's
 * adapter so each row view becomes a MenuRow: the caller's view sits at x = 0 and a horizontal
 * strip of item views sits just past its right edge, shown by scrolling the row. Touch handling
 * runs a small state machine (none, horizontal, vertical) across onInterceptTouchEvent and
 * onTouchEvent. A horizontal drag moves the touched row, and release opens or closes it depending
 * on whether more than half the menu is showing. One row at a time is remembered as open, and
 * touching another row closes it.
 */
package talnonix.com.common.slidedelete;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yundu.yundushanghui.R;

/**
 * 侧滑删除列表：每行向左滑出 SwipeMenuCreator 建好的菜单，点菜单项回调
 * OnMenuItemClickListener(行号, 菜单, 第几项)。没有菜单项的行不能滑动。
 */
public class SwipeMenuListView extends ListView {

    /**
     * The state is NONE from each down until the move passes the touch slop, then X for a
     * horizontal drag on a row with a menu or Y for vertical scrolling.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mTouchSlop;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    /**
     * The row's scroll offset at touch down, so dragging an already open row continues from where
     * it is.
     */
    private int mStartScrollX;
    /**
     * The row under the finger at touch down; null over headers, footers or empty space.
     */
    private MenuRow mTouchRow;
    /**
     * The row last released in the open state; touchDown and onMenuItemClick clear it.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        super(context);
        // The slop is the platform's minimum distance in pixels before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter is wrapped so its rows get menus.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * The creator is consulted only when a new row is built, not when one is recycled, so setting
     * it after rows exist leaves those rows with their old menus.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deciding here as well as in onTouchEvent lets a drag that starts over a
                // clickable child still be detected.
                if (mTouchState == TOUCH_STATE_NONE) {
                    checkTouchState(ev);
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // Returning true takes the gesture from the child, so later moves arrive in
                    // onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE) {
                    checkTouchState(ev);
                    if (mTouchState == TOUCH_STATE_X) {
                        // 横向滑动开始，取消列表自己的按下、点击
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // The copy is cancelled instead of the real event, which still has to
                        // drive the swipe; recycle returns the copy to the pool.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // The scroll grows as the finger moves left. E.g. a closed row, down at x 300
                    // and the finger now at 220, gives swipe(0 - (220 - 300)) = 80, which swipe
                    // clamps to [0, menu width].
                    mTouchRow.swipe(mStartScrollX - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    // E.g. with a 200 px menu, a release at scroll 120 opens it and one at 100
                    // closes it, because 100 is not greater than 100.
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.smoothOpen();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.smoothClose();
                    }
                    // Consuming the up stops ListView from treating the drag as an item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // Off any row pointToPosition gives INVALID_POSITION, and getChildAt returns null for an
        // index outside the children, so mTouchRow ends up null.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View view = getChildAt(position - getFirstVisiblePosition());
        mTouchRow = view instanceof MenuRow ? (MenuRow) view : null;
        // 按到别的行时收起已打开的菜单
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.smoothClose();
            mOpenRow = null;
        }
        // With no row under the finger the start offset is 0; moves then never become X, because
        // checkTouchState needs a row.
        mStartScrollX = mTouchRow != null ? mTouchRow.getScrollX() : 0;
    }

    private void checkTouchState(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A horizontal drag needs dx past the slop and larger than dy, a touched row, and a
        // non-zero measured menu width, so rows without items never swipe. If dx passes the slop
        // on such a row and dy does not, the state stays NONE and is checked again on the next
        // move.
        if (dx > mTouchSlop && dx > dy && mTouchRow != null && mTouchRow.getMenuWidth() > 0) {
            mTouchState = TOUCH_STATE_X;
            // This keeps an enclosing scrolling parent from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        }
    }

    /**
     * Called from a menu item's click listener. The position is the one stored at the row's last
     * bind, and the row closes after the callback.
     */
    private void onMenuItemClick(MenuRow row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        row.smoothClose();
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行：左边是条目本身，右边（屏幕外）是菜单，横向滚动露出菜单
     */
    private class MenuRow extends ViewGroup {
        private View contentView;
        private LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Rewritten on every bind, since a recycled row serves different positions.
         */
        private int position;
        /**
         * Drives the animated opens and closes; swipe and closeNow stop it.
         */
        private Scroller scroller;

        MenuRow(Context context, View content, SwipeMenu swipeMenu) {
            super(context);
            menu = swipeMenu;
            scroller = new Scroller(context);
            contentView = content;
            addView(contentView);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // Item views are built once per row; the loop index is the index later passed to the
            // listener.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createItemView(context, menu.getMenuItems().get(i), i));
            }
            addView(menuView);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            // The item's width is used as given, in pixels, and its height follows the row.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Titles use a fixed 16 sp size and the color resource shown here.
                title.setTextColor(getResources().getColor(R.color.swipemenulistview_title));
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(MenuRow.this, index);
                }
            });
            return itemView;
        }

        void setContentView(View content) {
            // An adapter that reuses the convert view returns the same object and nothing changes.
            // A new view replaces the old one at index 0, so the menu strip stays the second
            // child.
            if (content != contentView) {
                removeView(contentView);
                contentView = content;
                addView(contentView, 0);
            }
        }

        int getMenuWidth() {
            // This is 0 until the row has been measured; after that it is the total of the item
            // widths.
            return menuView.getMeasuredWidth();
        }

        void swipe(int x) {
            // Stopping the scroller lets a drag take over mid-animation; computeScrollOffset then
            // returns false, so a pending scrollStep ends.
            scroller.forceFinished(true);
            scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
        }

        // 每一帧走一步，直到滚动结束
        private Runnable scrollStep = new Runnable() {
            @Override
            public void run() {
                // computeScrollOffset returns false once the animation is finished or stopped,
                // which ends the reposting.
                if (scroller.computeScrollOffset()) {
                    scrollTo(scroller.getCurrX(), 0);
                    postOnAnimation(this);
                }
            }
        };

        void smoothOpen() {
            // The scroll runs from the current offset to the full menu width over 250 ms; e.g.
            // from 80 with a 200 px menu it moves by 120.
            scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
            postOnAnimation(scrollStep);
        }

        void smoothClose() {
            // It scrolls back to 0 from wherever the row is.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
            postOnAnimation(scrollStep);
        }

        void closeNow() {
            // Used when a row is recycled, so the reused view starts closed without an animation.
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            int heightSpec = heightMeasureSpec;
            // A fixed height on the content view is used exactly; otherwise the list's height spec
            // is used.
            if (params != null && params.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }
            contentView.measure(widthMeasureSpec, heightSpec);
            int height = contentView.getMeasuredHeight();
            // An UNSPECIFIED width lets the strip take the sum of its item widths, and an EXACTLY
            // height matches the buttons to the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row's width is the content's width only; the menu lies outside the row's bounds
            // and is seen only by scrolling.
            setMeasuredDimension(contentView.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            // The menu sits right after the content, so a scroll of exactly its width shows it
            // whole.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 把调用者的 adapter 的每一行包进 MenuRow
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled row keeps its menu. Its old content view is handed to the inner adapter
            // as the convert view, and the row is closed before being reused.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContentView(mAdapter.getView(position, row.contentView, parent));
                row.closeNow();
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    // Without a creator the menu is empty, so the row cannot be swiped.
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            // Stored on every bind, so menu clicks report the row's current position.
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the
            // ListView.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
