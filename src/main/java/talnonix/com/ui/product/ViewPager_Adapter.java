/*
 * Builds one ImageView page per photo for a ViewPager. instantiateItem creates the view, loads its
 * thumb image and adds it to the container, and destroyItem removes it again. The page view itself
 * serves as the key object, which isViewFromObject matches by identity.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import talnonix.com.api.product.PhotoObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 产品图片浏览，每页一张图片
 */
public class ViewPager_Adapter extends PagerAdapter {
	private Context mContext;
	private List<PhotoObject> list_photo;

	public ViewPager_Adapter(Context mContext, List<PhotoObject> list_photo) {
		this.mContext = mContext;
		this.list_photo = list_photo;
	}

	@Override
	public int getCount() {
		return list_photo.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String thumb = list_photo.get(position).getThumb();
		// A photo with no thumb still gets a page, left empty, so the number of pages stays equal
		// to the list size.
		if (!TextUtil.isNull(thumb)) {
			ImageManager2.from(mContext).displayImage(imageView, CommonUtil.getInstance().getImageUrlString(thumb), 0, false, 0, 0);
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
