/*
 * Both touch overrides return false, so the pager never intercepts a gesture and never consumes
 * one it receives. No drag can move between pages, while setCurrentItem still changes the page.
 */
package adrian.yali.sh.appointment.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 地图页和列表页的容器：不能左右滑动翻页，拖动都交给页面里的地图和列表，
 * 只由切换按钮调用 setCurrentItem 换页。
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
