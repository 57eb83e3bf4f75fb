/*
 * Shows a list of shops as rows, and each row holds a nested product list run by its own
 * CartProductAdapter, which is built again on every bind. The three lists line up by store index,
 * and each inner product list lines up with its selection list by product index. Selection is kept
 * in the Choose_Type_Object flags and in a per-store map of "1"/"0" marks, and edit mode in
 * map_edting. The setters here change that state, while row clicks only report store and product
 * positions to the StoreListInterface. Child totals come back through MyCartProductInterface to
 * that same listener, so setStoreListInterface and setInitMarkStore must run before the first
 * getView.
 */
package talnonix.com.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Choose_Type_Object;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.common.customview.NoScrollListView;

////////////////////////////////////////////////////
//店铺的数据适配器
//////////////////////////////////////////////////// 

public class CartListAdapter extends BaseAdapter
{
	/**
	 * Shops, their cart products and the products' selection flags, all indexed by store position,
	 * so entry i of each list must describe the same shop.
	 */
	private List<Shop_Object> list_Shop_Object;
	private List<List<Carts_carts_Object>> list_cart_product;
	private List<List<Choose_Type_Object>> list_choose_type;
	private CartProductAdapter adapter;
	private Context mContext;
	private StoreListInterface mStoreListInterface;
	private ViewHolder viewHolder;
	
	/**
	 * Per-store "all products selected" mark, keyed by the store index as a string, with value "1"
	 * or "0"; getView reports to the host whether every value is "1".
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	// 一开始初始化map时都给一个0，基本上就是没有编辑，那么，点击的时候，如果是0就变成1，
	// 是1就变成0
	private Map<String, String> map_edting = new HashMap<String, String>();
	

	/**
	 * Keeps the given list references without copying them, so changes the caller makes to them
	 * show on the next bind.
	 */
	public CartListAdapter(Context mContext, List<Shop_Object> list_Shop_Object,
			List<List<Carts_carts_Object>> list_cart_product,
			List<List<Choose_Type_Object>> list_choose_type)
	{
		this.mContext = mContext;
		this.list_Shop_Object = list_Shop_Object;
		this.list_cart_product = list_cart_product;
		this.list_choose_type = list_choose_type;
	}
	
	
	/**
	 * Host callbacks: the click ones carry store and product positions, and the rest relay totals
	 * and cart edits from the child adapters.
	 */
	public interface StoreListInterface
	{
		public void getChooseStoreChildren(int position);
		public void getChoose_type(int store_pos,int product_pos);
		public void getRemoveCartProduct(String cart);
		public void getChangeNumber(String cart,int number);
		public void getStoreChildren(Boolean falt_choose);
		public void getProductNumber(int number);
		public void getProductTotalMoney(float total,float total_score);
		public void getEditingStoreChildren(int store_position);
		public void getGocountArray(String web_shop,String id,String position,Boolean falt,int store_position);
	}
	
	
	/**
	 * Must be set before the list is drawn, because getView calls getStoreChildren on it for every
	 * row.
	 */
	public void setStoreListInterface(StoreListInterface mStoreListInterface)
	{
		this.mStoreListInterface = mStoreListInterface;
	}
	
	
	
	/**
	 * Swaps the lists but leaves the marks alone, so callers rerun setInitMarkStore when the
	 * number of stores changes and then call notifyDataSetChanged to redraw.
	 */
	public void setData(List<Shop_Object> list_Shop_Object,
			List<List<Carts_carts_Object>> list_cart_product,
			List<List<Choose_Type_Object>> list_choose_type)
	{
		this.list_Shop_Object = list_Shop_Object;
		this.list_cart_product = list_cart_product;
		this.list_choose_type = list_choose_type;
	}
	
	
    /**
     * 选中的点击事件，单击
     * 里面设置商品的选中效果--多选
     * @param store_postion
     * @param product_position
     */
    public void setChoose_Type_Data(int store_postion,int product_position)
    {
    	// Flips the flag of the product at product_position; for example, flags [T,F,T] with
    	// position 1 become [T,T,T].
    	List<Choose_Type_Object> list_type = list_choose_type.get(store_postion);
		for(int i = 0 ; i < list_type.size() ; i++)
		{
			Choose_Type_Object choose_type = list_type.get(i);
			if(i == product_position)
			{
				if(choose_type.getFalt_choose_all_product())
				{
					choose_type.setFalt_choose_all_product(false);
				}else
				{
					choose_type.setFalt_choose_all_product(true);
				}
			}
		}
		
		
		// Starts true, so a store with no products, or with every flag set, ends up marked "1";
		// one false flag marks it "0".
		Boolean choose_store_allproduct = true;
		for(int j = 0 ; j < list_type.size() ; j++)
		{
			Choose_Type_Object obj = list_type.get(j);
			if(obj.getFalt_choose_all_product() == false)
			{
				choose_store_allproduct = false;
			}
		}
		
		if(choose_store_allproduct)
		{
			map.put(String.valueOf(store_postion), "1");
		}else
		{
			map.put(String.valueOf(store_postion), "0");
		}
    }
    
    
    /**
     * 初始化给数据
     */
    public void setInitMarkStore()
    {
    	// Must run before getView, which reads map_edting with get(...).equals and fails on a
    	// missing key. Stores added later by setData get no entry until this runs again. The
    	// marks of stores that are no longer in the list are dropped.
    	map.clear();
    	if(list_Shop_Object != null)
    	{
    		for(int i = 0 ; i < list_Shop_Object.size() ; i++)
        	{
        		// value = 0是没有选中 1就是选中了
        		map.put(String.valueOf(i), "0");
        		map_edting.put(String.valueOf(i), "0");
        	}
    	}
    }
    
    
    /**
     * 通过标记来设置是否编辑
     * @param position
     */
    public void setEditting(int position)
    {
    	// Only an existing key is toggled, so a position that setInitMarkStore never added is
    	// ignored; putting a new value on an existing key is not a structural change, so the
    	// iteration goes on.
    	for(Map.Entry<String,String> entry_vals : map_edting.entrySet())
    	{
    		if(entry_vals.getKey().equals(String.valueOf(position)))
    		{
    			if(entry_vals.getValue().equals("1"))
    			{
    				// 不编辑
    				map_edting.put(String.valueOf(position), "0");
    			}else
    			{
    				// 编辑
    				map_edting.put(String.valueOf(position), "1");
    			}
    		}
    	}
    }
	
	
	
	/**
	 * 点选所有店铺的设置
	 */
	public void setChooseAllStore(int position,String str)
	{
		// "choose_children" toggles one store's mark and sets all of its products to match;
		// "choose_all" and "choose_nothing" set every store and product; any other string changes
		// nothing.
		if(str.equals("choose_children"))
		{
			// Needs a mark for this position, or get returns null and equals throws.
			if(map.get(String.valueOf(position)).equals("1"))
			{
				// 不选中
				map.put(String.valueOf(position), "0");
				List<Choose_Type_Object> list_type = list_choose_type.get(position);
				for(int j = 0 ; j < list_type.size() ; j++)
				{
					Choose_Type_Object obj = list_type.get(j);
					obj.setFalt_choose_all_product(false);
				}
			}else
			{
				// 选中了
				map.put(String.valueOf(position), "1");
				List<Choose_Type_Object> list_type = list_choose_type.get(position);
				for(int j = 0 ; j < list_type.size() ; j++)
				{
					Choose_Type_Object obj = list_type.get(j);
					obj.setFalt_choose_all_product(true);
				}
			}
		}else if(str.equals("choose_all"))
		{
			// Marks use the shop list's size, while flags use list_choose_type, so the two lists
			// must be the same length to stay in step.
			for(int i = 0 ; i < list_Shop_Object.size() ; i++)
        	{
				map.put(String.valueOf(i), "1");
        	}
			
			for(List<Choose_Type_Object> list_type : list_choose_type)
			{
				for(Choose_Type_Object obj : list_type)
				{
					obj.setFalt_choose_all_product(true);
				}
			}
		}else if(str.equals("choose_nothing"))
		{
			for(int i = 0 ; i < list_Shop_Object.size() ; i++)
        	{
				map.put(String.valueOf(i), "0");
        	}
			
			for(List<Choose_Type_Object> list_type : list_choose_type)
			{
				for(Choose_Type_Object obj : list_type)
				{
					obj.setFalt_choose_all_product(false);
				}
			}
		}
	}
	


	@Override
	public int getCount()
	{
		return list_Shop_Object.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position rather than a Shop_Object, so callers look data up in the lists by
		// index.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		View view = convertView;
		// The new holder is replaced by the tag when a view is recycled; the field keeps the
		// holder of the row bound last.
		viewHolder = new ViewHolder();
		if(convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.cartlist_item, null);
			viewHolder.iv_all_choose_store = (ImageView) view.findViewById(R.id.iv_all_choose_store);
			viewHolder.tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
			viewHolder.edting = (TextView) view.findViewById(R.id.edting);
			viewHolder.lv_buy_product = (NoScrollListView) view.findViewById(R.id.lv_buy_product);
			view.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		Shop_Object shop_obj = list_Shop_Object.get(position);
		
		//设置其子条目的商品
		adapter = new CartProductAdapter(mContext, list_cart_product.get(position),position,list_choose_type.get(position));
		// A new child adapter per bind means its count map starts fresh from getNum, so counts
		// changed with +/- but not confirmed are lost when the row is redrawn.
		adapter.setCartProductInterface(new MyCartProductInterface());
		viewHolder.lv_buy_product.setAdapter(adapter);
		
		//设置店铺名字
		viewHolder.tv_store_name.setText(shop_obj.getShop_name());
		
		//设置全部选中的点击事件
		viewHolder.iv_all_choose_store.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Only reports the store position; the host is expected to call setChooseAllStore
				// and refresh.
				mStoreListInterface.getChooseStoreChildren(position);
			}
		});
		
		
		//设置选中商品的点击事件
		viewHolder.lv_buy_product.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// pos is the product's index inside this store, and position is the store's index,
				// captured as final for the listener.
				mStoreListInterface.getChoose_type(position,pos);
			}
		});
		
		
		/**
		 * 根据店铺下的商品是否全部选中来设置店铺的选中图标
		 */
		Boolean has_unchosen = false;
		// Any unselected product shows the empty icon; an empty product list shows the chosen
		// icon.
		for(Choose_Type_Object cto_obj : list_choose_type.get(position))
		{
			if(!cto_obj.getFalt_choose_all_product())
			{
				has_unchosen = true;
			}
		}
		

		
		if(!has_unchosen)
		{
			viewHolder.iv_all_choose_store.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_choose));
		}else
		{
			viewHolder.iv_all_choose_store.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_no_choose));
		}
		
		
		//判断这个选中不选中
		Boolean choose_allstore = true;
		// Scans the marks of every store, not only this row, so each bind tells the host whether
		// the whole cart is selected; an empty map reports true.
		for(Map.Entry<String,String> entry_vals : map.entrySet())
		{
			if(entry_vals.getValue().equals("0"))
			{
				choose_allstore = false;
			}
		}
		
		
		if(choose_allstore)
		{
			mStoreListInterface.getStoreChildren(true);
		}else
		{
			mStoreListInterface.getStoreChildren(false);
		}
		
		
		/**
		 * 这里加上编辑和取消的调用
		 */
		if(map_edting.get(""+position).equals("1"))
		{
			// Edit mode swaps the label to the cancel text and turns the child rows into their
			// quantity-editing layout.
			viewHolder.edting.setText(mContext.getResources().getString(R.string.cannal));
			adapter.setEdting(true);
			// Fills the child's count map from each product's getNum; the +/- and confirm handlers
			// parse those entries and would fail on a missing one.
			adapter.setEdtingNumber(null,"init_edting");
			adapter.notifyDataSetChanged();
		}else
		{
			viewHolder.edting.setText(mContext.getResources().getString(R.string.edting));
			adapter.setEdting(false);
			adapter.setEdtingNumber(null, "init_edting");
			adapter.notifyDataSetChanged();
		}
		
		//设置编辑
		viewHolder.edting.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The host is expected to toggle the mode with setEditting and redraw.
				mStoreListInterface.getEditingStoreChildren(position);
			}
		});
		
		return view;
	}
	
	
	/**
	 * Cached row views, stored as the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder
    {
        private ImageView iv_all_choose_store;//是否选中
        private TextView tv_store_name; //店铺的名字
        private TextView edting;	//编辑和取消
        private NoScrollListView lv_buy_product;//购买商品的listview
    }
	
	
	/**
	 * Relays child adapter events to the StoreListInterface, which it reads when each event fires.
	 */
	private class MyCartProductInterface implements CartProductAdapter.CartProductInterface
	{
		@Override
		public void getnumber(int total_number)
		{
			mStoreListInterface.getProductNumber(total_number);
		}
		
		@Override
		public void getTotalMoney(float total_money,float total_score)
		{
			mStoreListInterface.getProductTotalMoney(total_money,total_score);
		}
		
		/**
		 * Edited counts are not forwarded; they stay in the child's map until confirm sends one
		 * through getChangeNumber.
		 */
		@Override
		public void setEdtingNumber(Map<String, String> map_edtingnumber,int store_position)
		{
			
		}
		
		@Override
		public void getRemoveCartProduct(String cart)
		{
			mStoreListInterface.getRemoveCartProduct(cart);
			// Resets the label through the shared viewHolder field, which points at the last row
			// bound.
			viewHolder.edting.setText(mContext.getResources().getString(R.string.edting));
		}
		
		@Override
		public void getChangeNumber(String cart, int num)
		{
			mStoreListInterface.getChangeNumber(cart, num);
			viewHolder.edting.setText(mContext.getResources().getString(R.string.edting));
		}
		
		@Override
		public void getGocountArray(String web_id, String id, String position, Boolean falt,int store_position)
		{
			// store_position tells the host which shop each product entry belongs to.
			mStoreListInterface.getGocountArray(web_id,id, position, falt, store_position);
		}
	}
}
