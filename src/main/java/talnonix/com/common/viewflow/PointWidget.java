/*
 * Draws a horizontal, centred row of indicator dots, one child View per page, and marks the
 * current page's dot as selected so its drawable can show a selected state. setPointCount rebuilds
 * the children, runs updatePoints to apply the stored dp size and margins to each dot, then
 * selects index 0. setPointSize and setPointPadding store new dp values and re-apply them to the
 * dots that already exist, so they work whether they are called before or after the count is set.
 */
package talnonix.com.common.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yundu.yundushanghui.R;

/**
 * 轮显广告的指示圆点：一页一个点，当前页的点是选中状态。
 * Sizes and paddings are in dp.
 */
public class PointWidget extends LinearLayout {

    /**
     * These are held in dp; updatePoints converts them to pixels each time it runs.
     */
    private int pointWidth = 10;
    private int pointHeight = 10;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    public PointWidget(Context context) {
        super(context);
        init();
    }

    public PointWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 每个点四周的间距
     */
    public void setPointPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        updatePoints();
    }

    /**
     * 点的宽高
     */
    public void setPointSize(int width, int height) {
        pointWidth = width;
        pointHeight = height;
        updatePoints();
    }

    /**
     * 点的个数
     */
    public int getPointLenth() {
        return getChildCount();
    }

    /**
     * Every existing dot is removed first, so a count of zero or less leaves the row empty;
     * otherwise the first dot starts selected.
     */
    public void setPointCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.pointwidget_point);
            addView(point);
        }
        updatePoints();
        setPoint(0);
    }

    /**
     * 选中第 index 个点
     */
    public void setPoint(int index) {
        // Exactly the dot at index is selected and all others are cleared; an index outside
        // 0..count-1 leaves no dot selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private void updatePoints() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            // Each dimension is rounded as dp times density plus 0.5, so a 10 dp dot at density 2
            // becomes 20.5, cast to 20 px.
            LayoutParams params = new LayoutParams((int) (pointWidth * density + 0.5f),
                    (int) (pointHeight * density + 0.5f));
            params.setMargins((int) (paddingLeft * density + 0.5f), (int) (paddingTop * density + 0.5f),
                    (int) (paddingRight * density + 0.5f), (int) (paddingBottom * density + 0.5f));
            getChildAt(i).setLayoutParams(params);
        }
    }
}
