// Stand-in for the android-viewflow library's ViewFlow (auto-flow variant), for running the app under Robolectric.
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one item of its Adapter at a time. A horizontal swipe moves to the next or previous item,
 * the auto-flow timer moves to the next one every time span (back to 0 after the last), and each
 * move is reported to the ViewSwitchListener.
 */
public class ViewFlow extends FrameLayout {

    private Adapter mAdapter;
    private int mCurrentPosition;
    private View mCurrentView;
    private ViewSwitchListener mViewSwitchListener;

    private long mTimeSpan = 3000;
    private boolean mAutoFlow = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (count > 1) {
                setSelection((mCurrentPosition + 1) % count);
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置数据源并显示第 initialPosition 项
     */
    public void setAdapter(Adapter adapter, int initialPosition) {
        mAdapter = adapter;
        removeAllViews();
        mCurrentView = null;
        if (adapter != null && adapter.getCount() > 0) {
            setSelection(initialPosition);
        }
    }

    /**
     * 自动切换的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    /**
     * The view is swapped at once and only the shown one is kept, where the library's ViewFlow
     * scrolls with animation between buffered neighbouring views.
     */
    private void setSelection(int position) {
        mCurrentPosition = position;
        // The shown view is handed back to the adapter for reuse.
        View view = mAdapter.getView(position, mCurrentView, this);
        if (view != mCurrentView) {
            removeAllViews();
            addView(view);
            mCurrentView = view;
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            // Any release farther than the touch slop moves one item here, while the library's
            // ViewFlow also weighs fling velocity and snaps to the nearest screen.
            case MotionEvent.ACTION_UP:
                float deltaX = ev.getX() - mDownX;
                mDragging = false;
                if (mAdapter != null && Math.abs(deltaX) > mTouchSlop) {
                    if (deltaX < 0 && mCurrentPosition + 1 < mAdapter.getCount()) {
                        setSelection(mCurrentPosition + 1);
                    } else if (deltaX > 0 && mCurrentPosition > 0) {
                        setSelection(mCurrentPosition - 1);
                    }
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时停止计时，回到窗口时继续
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    public interface ViewSwitchListener {

        void onSwitched(View view, int position);
    }
}
