/*
 * Serves a fixed list of caller-built views as pages. Each page is added to the container when
 * needed and removed when the pager drops it, with the view itself as the page key.
 */
package adrian.yali.sh.appointment.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器，每页是调用方已经填好的一个 View
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> listviews;

	public MyPagerAdapter(List<View> listviews) {
		this.listviews = listviews;
	}

	@Override
	public int getCount() {
		return listviews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity check is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listviews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
