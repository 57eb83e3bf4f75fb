/*
 * Supplies the banner pages for a ViewFlow, each showing an ad's title and either its thumbnail or
 * a bundled fallback image. With more than one ad it reports Integer.MAX_VALUE items and maps each
 * position back into the list by modulo, so the banner can keep moving forward. A single ad is
 * reported as one item. Taps on an image carry no position: they only fire the registered
 * selectViewFlowItemInterface, so the caller must track which ad is showing.
 */
package talnonix.com.common.viewflow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;

public class ViewFlowAdvAdapter extends BaseAdapter {

	private List<AdListObject> lists;

	private Activity context;

    private selectViewFlowItemInterface selectFlowItemInterface;

	public ViewFlowAdvAdapter(Activity sContext, List<AdListObject> lists) {
		this.context = sContext;
		this.lists = lists;
	}

	/**
	 * Swaps the backing list; getCount and the modulo in getView read the new size on their next
	 * call.
	 */
	public void setData(List<AdListObject> listIndex) {
		lists = listIndex;
	}

	@Override
	public int getCount() {
		// Any count other than exactly one, zero included, falls through to the endless count.
		if (lists.size() == 1) {

			return lists.size();
		}
		// 多于一条时无限循环
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than the ad; a caller that needs the ad must apply the
		// same modulo as getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// With 4 ads, position 9 shows ad 9 % 4 = 1.
		final AdListObject advert = lists.get(position % lists.size());

		// A fresh holder is built on every call but kept only for newly inflated views; recycled
		// views switch to the holder stored in their tag.
		ViewHolder viewholder = new ViewHolder();

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.viewflow_topadv_item, null);

			view.setTag(viewholder);

			viewholder.title = (TextView) view
					.findViewById(R.id.tv_item_viewflow_topadv);

            viewholder.iconImageView = (ImageView) view
                    .findViewById(R.id.img_item_viewflow_topadv);
		} else {

			viewholder = (ViewHolder) convertView.getTag();

		}
		viewholder.title.setVisibility(View.VISIBLE);
		viewholder.title.setText(advert.getTitle());
		// A non-empty thumb is loaded through ImageManager2 at display size. Otherwise the raw
		// bg_image resource is decoded and scaled to the same size, so every page gets an image.
		if (!TextUtil.isNull(advert.getThumb()))
			ImageManager2.from(context).displayImage(viewholder.iconImageView,
					CommonUtil.getInstance().getImageUrlString(advert.getThumb()), 0,Boolean.valueOf(true),UiUtil.getDisplayWidth(context),UiUtil.getDisplayHight(context));
        else {
            Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.raw.bg_image);
            Bitmap bi = ImageManager2.from(context).centerSquareScaleBitmap(bit, UiUtil.getDisplayWidth(context), UiUtil.getDisplayHight(context));
            viewholder.iconImageView.setImageBitmap(bi);
        }
        // The listener is reattached on every bind, and setInterface must be called before a tap.
        viewholder.iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectFlowItemInterface.selectViewFlowItemOnClick();
            }
        });

		return view;

	}

	public boolean isNumeric(String str) {
		// The * quantifier allows zero digits, so an empty string also returns true; a sign, space
		// or decimal point returns false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	private static class ViewHolder {
		private TextView title;
        private ImageView iconImageView;
	}

    /**
     *
     *广告点击事件回调
     */
    public void setInterface(selectViewFlowItemInterface selectInterface) {
        this.selectFlowItemInterface = selectInterface;
    }

    public interface selectViewFlowItemInterface{
        public void selectViewFlowItemOnClick();
    }

}
