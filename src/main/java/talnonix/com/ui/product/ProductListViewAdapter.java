/*
 * Adds no behavior: the constructor forwards the context and list to
 * Product_FirstCategory_Adapter, which builds every row.
 */
package talnonix.com.ui.product;

import android.content.Context;

import java.util.List;

import talnonix.com.api.product.ProductListObject;

/**
 * 产品列表（ListView）适配器：与分类页的商品适配器相同的行（图片、名称、价格和积分）
 */
public class ProductListViewAdapter extends Product_FirstCategory_Adapter {

	public ProductListViewAdapter(Context mContext, List<ProductListObject> result) {
		super(mContext, result);
	}
}
