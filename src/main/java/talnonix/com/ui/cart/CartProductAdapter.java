/*
 * Binds one shop's products into rows that switch between a display layout and an edit layout with
 * -, +, remove and confirm controls. Product i lines up with selection flag i in list_choose_type.
 * Counts being edited are kept as strings in map_edtingnumber, keyed by row index; the -/+ buttons
 * keep them between 1 and 10, and confirm sends the chosen count with the cart key. Each row bind
 * also recomputes the selected count, the money and score totals and the per-product selection
 * list, and reports all three through CartProductInterface, so that listener must be set before
 * the list draws.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Choose_Type_Object;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

//////////////////////////////////////////////////// 
//
// 商品子item的适配器
//
////////////////////////////////////////////////////

public class CartProductAdapter extends BaseAdapter
{
	private List<Carts_carts_Object> list_product_Object;
	private List<Choose_Type_Object> list_choose_type;
	
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Read by getView to pick the layout; set through setEdting by the parent before it calls
	 * notifyDataSetChanged.
	 */
	private Boolean flat_whether_edting = false;
	
	/**
	 * Scratch value shared by the -/+ handlers; each click reads it again from the map before
	 * changing it.
	 */
	private int buy_product_number = 0;
	/**
	 * Row index to edited count, both as strings; the handlers parse these values with
	 * Integer.parseInt.
	 */
	private Map<String,String> map_edtingnumber = new HashMap<String, String>();
	/**
	 * This shop's index in the parent list, passed back with events so the host knows which store
	 * they concern.
	 */
	private int store_position;
	private CartProductInterface mCartProductInterface;
	
	
	public CartProductAdapter(Context mContext,List<Carts_carts_Object> list_product_Object,int store_position,List<Choose_Type_Object> list_choose_type)
	{
		this.mContext = mContext;
		this.list_product_Object = list_product_Object;
		this.store_position = store_position;
		this.list_choose_type = list_choose_type;
		
		
		final Map<String,String> map_edtingnumber = new HashMap<String, String>();
		for(int i = 0 ; i < list_product_Object.size() ; i++)
		{
			map_edtingnumber.put(String.valueOf(i), String.valueOf(list_product_Object.get(i).getNum()));
		}
	}
	
	
	/**
	 * "init_edting" fills the map from each product's current getNum; any other mode uses the
	 * given map directly instead of copying it.
	 */
	public void setEdtingNumber(Map<String,String> map_edtingnumber,String str_edting)
	{
		if(str_edting.equals("init_edting"))
		{
			for(int i = 0 ; i < list_product_Object.size() ; i++)
			{
				this.map_edtingnumber.put(String.valueOf(i), String.valueOf(list_product_Object.get(i).getNum()));
			}
		}else
		{
			this.map_edtingnumber = map_edtingnumber;
		}
	}
	
	
	
	/**
	 * 根据是否选中来计算选中的所有商品个数
	 */
	public void getNumber()
	{
		// Sums getNum over selected products; for example, nums [2,3,1] with flags [T,F,T] give 3.
		int total_number = 0;
		for(int i = 0 ; i < list_product_Object.size() ; i++)
		{
			Choose_Type_Object obj = list_choose_type.get(i);
			if(obj.getFalt_choose_all_product())
			{
				total_number = total_number + list_product_Object.get(i).getNum();
			}
		}
		
		mCartProductInterface.getnumber(total_number);
	}
	
	
	/**
	 * 根据改变的是否选中计算的总的金额
	 */
	public void getCountMoney()
	{
		// Only selected products count; for example, totals 10.5 and 4.0 for the two selected rows
		// give 14.5.
		float total_money = 0;
		float total_score = 0;
		for(int i = 0 ; i < list_product_Object.size() ; i++)
		{
			Choose_Type_Object obj = list_choose_type.get(i);
			if(obj.getFalt_choose_all_product())
			{
				total_money = total_money + Float.valueOf(list_product_Object.get(i).getTotal());
				total_score = total_score + Float.valueOf(list_product_Object.get(i).getScore());
			}
		}
		
		mCartProductInterface.getTotalMoney(total_money,total_score);
	}
	
	
	
	/**
	 * 根据是否选中 加入数组
	 */
	public void getGocountArray()
	{
		// Reports every product, selected or not, with its flag, so the host can add and drop
		// entries.
		for(int i = 0 ; i < list_product_Object.size() ; i++)
		{
			Choose_Type_Object obj = list_choose_type.get(i);
			Carts_carts_Object car_obj = list_product_Object.get(i);
			// The product is identified by its id and group attribute joined with "-", so the same
			// item with different attributes stays apart.
			String id = car_obj.getId() + "-" + car_obj.getGroup_attr();
			mCartProductInterface.getGocountArray(car_obj.getWeb_shopid(), id, String.valueOf(i), obj.getFalt_choose_all_product(),store_position);
		}
	}
	
	
	public void setEdting(Boolean flat)
	{
		flat_whether_edting = flat;
	}
	
	
	public void setCartProductInterface(CartProductInterface mCartProductInterface)
	{
		this.mCartProductInterface = mCartProductInterface;
	}
	

	@Override
	public int getCount()
	{
		// One row per cart product; list_choose_type must be at least this long, because the rows
		// and totals index it by the same position.
		return list_product_Object.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position,View convertView, ViewGroup arg2)
	{
		View view = convertView;
		// After binding, getView recomputes the count, totals and selection list from the whole
		// list, so the listener is called again on every row bind.
		viewHolder = new ViewHolder();
		if(convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.cartproduct_item, null);
			viewHolder.iv_choose_product = (ImageView) view.findViewById(R.id.iv_choose_product);
			viewHolder.iv_product = (ImageView) view.findViewById(R.id.iv_product);
			viewHolder.rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
			viewHolder.tv_product_title = (TextView) view.findViewById(R.id.tv_product_title);
			viewHolder.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
			viewHolder.tv_product_number = (TextView) view.findViewById(R.id.tv_product_number);
			viewHolder.rl_edting = (RelativeLayout) view.findViewById(R.id.rl_edting);
			viewHolder.tv_remove = (TextView) view.findViewById(R.id.tv_remove);
			viewHolder.tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
			viewHolder.tv_add = (TextView) view.findViewById(R.id.tv_add);
			viewHolder.ed_add_num = (EditText) view.findViewById(R.id.ed_add_num);
			viewHolder.tv_sure_number = (TextView) view.findViewById(R.id.tv_sure_number);
			view.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		
		// Exactly one of the two layouts is visible, chosen by the edit flag.
		if(flat_whether_edting)
		{
			viewHolder.rl_edting.setVisibility(View.VISIBLE);
			viewHolder.rl_product.setVisibility(View.GONE);
		}else
		{
			viewHolder.rl_product.setVisibility(View.VISIBLE);
			viewHolder.rl_edting.setVisibility(View.GONE);
		}
			
		
			
		
		// 下面对应的是数据
		final Carts_carts_Object obj = list_product_Object.get(position);
			
		// 图片
		if (!TextUtil.isNull(obj.getThumb()))
		{
			ImageManager2.from(mContext).displayImage(viewHolder.iv_product, CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
		}
		viewHolder.tv_product_title.setText(obj.getName());

		// 价钱

		if (TextUtil.isNull(obj.getUnit_price()) || obj.getUnit_price().equals("0.00"))
		{
			
			// With no price (empty or "0.00"), the text shows the score if it is non-zero,
			// otherwise the plain product_price string.
			if (TextUtil.isNull(obj.getUnit_score()) || Float.valueOf(obj.getUnit_score()) == 0)
			{
				viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.product_price));
			}else
			{
				viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.score) + obj.getUnit_score());
			}
				
		}else
		{		
			// A price with score "0" shows only the price mark and price, e.g. "12.50"; a non-zero
			// score is added after a tab.
			if (TextUtil.isNull(obj.getUnit_score()) || Float.valueOf(obj.getUnit_score()) == 0)
			{
				viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.price_mark) + obj.getUnit_price());
			}else
			{
				viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.price_mark) + obj.getUnit_price() + "\t" + mContext.getResources().getString(R.string.score) + obj.getUnit_score());
			}
		}

		// 数量
		viewHolder.tv_product_number.setText("x"+obj.getNum());
		
		//是否选中
		Choose_Type_Object type_obj = list_choose_type.get(position);
		// The selection flag at this row's index picks the chosen or empty icon.
		if(type_obj.getFalt_choose_all_product())
		{
			viewHolder.iv_choose_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_choose));
		}else
		{
			viewHolder.iv_choose_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_no_choose));
		}
		
		
		//设置编辑状态显示的数量
		for(int i = 0 ; i < list_product_Object.size() ; i++)
		{
			// Only the entry for this row is written into the count field.
			if(i == position)
			{
				viewHolder.ed_add_num.setText(map_edtingnumber.get(String.valueOf(i)));
			}
		}
		
			
		// 减少数量的点击事件
		viewHolder.tv_reduce.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Counts never go below 1: a count of 1 stays 1, and 3 becomes 2.
				buy_product_number = Integer.parseInt(map_edtingnumber.get(String.valueOf(position)));
				// 商品最少买一件
				if (buy_product_number == 1)
				{
					// The map is passed on even when it is unchanged, and the redraw shows its
					// value.
					map_edtingnumber.put(String.valueOf(position),"1");
					mCartProductInterface.setEdtingNumber(map_edtingnumber,store_position);
					notifyDataSetChanged();
				} else
				{
					buy_product_number--;
					map_edtingnumber.put(String.valueOf(position), String.valueOf(buy_product_number));
					mCartProductInterface.setEdtingNumber(map_edtingnumber,store_position);
					notifyDataSetChanged();
				}
			}
		});
		
			
		// 增加数量的点击事件
		viewHolder.tv_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Counts never go above 10: at 10 or more the count is set to 10 and a toast is
				// shown, while 9 becomes 10.
				buy_product_number = Integer.parseInt(map_edtingnumber.get(String.valueOf(position)));
				// 商品最多买10件
				if (buy_product_number >= 10)
				{
					map_edtingnumber.put(String.valueOf(position), "10");
					mCartProductInterface.setEdtingNumber(map_edtingnumber,store_position);
					Toast.makeText(mContext, "最多购买" + 10 + "件", Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
				} else
				{
					buy_product_number++;
					map_edtingnumber.put(String.valueOf(position), String.valueOf(buy_product_number));
					mCartProductInterface.setEdtingNumber(map_edtingnumber,store_position);
					notifyDataSetChanged();
				}
			}
		});
		
		
		// remove
		viewHolder.tv_remove.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The cart key joins the shop id and product key with "-"; the same format is used
				// on confirm.
				String cart = obj.getWeb_shopid() + "-" + obj.getKey();
				mCartProductInterface.getRemoveCartProduct(cart);
			}
		});
		
		
		// sure
		viewHolder.tv_sure_number.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String cart = obj.getWeb_shopid() + "-" + obj.getKey();
				// Sends the count kept in the map, which the -/+ buttons change, not the text in
				// ed_add_num.
				int num = Integer.parseInt(map_edtingnumber.get(String.valueOf(position)));
				mCartProductInterface.getChangeNumber(cart, num);
			}
		});
		
		//计算列表选中个数
		getNumber();
		//计算选中时总的金额
		getCountMoney();
		//计算选中的商品数组
		getGocountArray();		
		
		return view;
	}

	
	/**
	 * Parent callbacks for totals, count edits, removal and the per-product selection list.
	 */
	public interface CartProductInterface
	{
		public void getnumber(int total_number);
		public void getTotalMoney(float total,float total_score);
		public void setEdtingNumber(Map<String, String> map_edtingnumber,int store_position);
		public void getRemoveCartProduct(String cart);
		public void getChangeNumber(String cart,int num);
		public void getGocountArray(String web_id,String id,String position,Boolean falt,int store_position);
	}
	
	
	private static class ViewHolder
	{
		private ImageView iv_choose_product;// 是否选中
		private ImageView iv_product;// 商品图片
		private TextView tv_product_title;// 商品标题
		private TextView tv_product_price;// 商品价格
		private TextView tv_product_number;// 商品数量
		private RelativeLayout rl_product;//编辑前的视图
		
		/**
		 * Edit layout, shown in place of rl_product while flat_whether_edting is true.
		 */
		private RelativeLayout rl_edting;
		private TextView tv_remove;//移除
		private TextView tv_reduce;//减号
		private TextView tv_add;//加号
		private TextView tv_sure_number;//确定
		private EditText ed_add_num;//自定义数量
	}
}
