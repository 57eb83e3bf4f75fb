/*
 * Binds a list of ProductListObject items to grid cells, each showing a thumbnail, the product
 * name and one line of price and score. The list is held by reference, so getCount and getView
 * always read whatever list setData last stored. setData does not redraw the grid by itself; the
 * grid refreshes only after notifyDataSetChanged is called.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class Product_FirstCategory_Adapter extends BaseAdapter{
	private Context mContext;
	private List<ProductListObject> result;
	
	public Product_FirstCategory_Adapter(Context mContext,List<ProductListObject> result) {
		this.mContext=mContext;
		this.result=result;
	}

	/**
	 * Only the reference is replaced, and a null list makes the next getCount throw.
	 */
	public void setData(List<ProductListObject> result){
		this.result=result;
	}
	
	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		// This holder is kept only when a new view is inflated; a recycled view swaps it for the
		// one stored in its tag.
		ViewHolder viewholder=new ViewHolder();
		if(convertView==null){
			// Tags each new cell with its holder, so a recycled cell can skip the findViewById
			// lookups.
			view=LayoutInflater.from(mContext).inflate(R.layout.productfirstcategory_gridview_item, null);
			viewholder.iv_image=(ImageView)view.findViewById(R.id.iv_image);
			viewholder.tv_title=(TextView)view.findViewById(R.id.tv_title);
			viewholder.tv_price=(TextView)view.findViewById(R.id.tv_price);
			view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		ProductListObject obj=result.get(position);
		// With no thumb, a recycled view shows the placeholder again, and a load still pending for
		// the product it showed before no longer lands on it.
		if(!TextUtil.isNull(obj.getThumb()))
			ImageManager2.from(mContext).displayImage(viewholder.iv_image, CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
		else{
			viewholder.iv_image.setTag(R.id.imagemanager2_url, null);
			viewholder.iv_image.setImageResource(R.drawable.list_img_placeholder);
		}
		viewholder.tv_title.setText(obj.getName());
		// Example: unit price "12.5" with score 30 gives the price mark, then 12.5, then the score
		// label and 30. If both are zero the text is empty, which clears any text left in a
		// recycled cell.
		String price_score="";
		// The unit price is parsed as a float, so a non-numeric string throws
		// NumberFormatException and a null one throws NullPointerException.
		if(Float.parseFloat(obj.getUnit_price())>0){
			price_score+=mContext.getResources().getString(R.string.price_mark)+obj.getUnit_price();
		}
		if(obj.getScore()>0){
			price_score+=" 需要积分："+obj.getScore();
		}
		viewholder.tv_price.setText(price_score);
		return view;
	}

	private static class ViewHolder {
		private ImageView iv_image;
		private TextView tv_title;
		private TextView tv_price;
	}
	
}
