/*
 * Shows the addresses to pick from, marking only the row whose id equals the chosen addressId with
 * a visible select image. Each row's edit button carries its current position as a tag and reports
 * it to ModifyInterface.onEdit. The owner sets the data, the chosen id and the callback; setData
 * and setAddressId change only fields, so the owner must call notifyDataSetChanged for the marks
 * to move.
 */
package talnonix.com.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.AddressObject;

public class AddressSelect_Adapter extends BaseAdapter {

    private Context mContext;
    private List<AddressObject> list_address;
    /**
     * -1 means no address is chosen yet, so no row shows the mark until setAddressId is called.
     */
    private int addressId = -1;
    private AddressSelect_Adapter.ModifyInterface modifyInterface;

    public AddressSelect_Adapter(Context context, List<AddressObject> list_address) {
        mContext = context;
        this.list_address = list_address;
    }
    public void setModifyInterface(ModifyInterface modifyInterface) {
        this.modifyInterface = modifyInterface;
    }
    /**
     * Compared with each AddressObject id in getView, not with a position.
     */
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setData(List<AddressObject> list_address) {
        this.list_address = list_address;
    }
    @Override
    public int getCount() {
        return list_address.size();
    }

    @Override
    public Object getItem(int position) {
        return list_address.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder = new ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.address_select_item, null);
            viewHolder.ll_item = (LinearLayout) view
                    .findViewById(R.id.ll_item);

            viewHolder.tv_realname = (TextView) view
                    .findViewById(R.id.tv_realname);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_address = (TextView) view
                    .findViewById(R.id.tv_address);
            // The layout id names an edit button but is cast to ImageButton, so the layout widget
            // must be an ImageButton or the cast fails.
            viewHolder.ib_edit = (ImageButton) view.findViewById(R.id.btn_addressselect_edit);

            viewHolder.img_select = (ImageView) view.findViewById(R.id.img_addressselect_select);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 复用的行也要更新位置标记
        viewHolder.ib_edit.setTag(position);
        AddressObject obj = list_address.get(position);

        viewHolder.tv_realname.setText(obj.getRealname());
        viewHolder.tv_phone.setText(obj.getPhone());
        // Region and street are joined with no separator between them.
        viewHolder.tv_address.setText(obj.getCity_region()+obj.getAddress());

        // Both branches set visibility, so a recycled row that showed the mark loses it when bound
        // to another address.
        if(addressId==obj.getId()) {
            viewHolder.img_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_select.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind; setModifyInterface must have been
        // called before a tap.
        viewHolder.ib_edit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 编辑ImageButton的监听
                modifyInterface.onEdit(Integer.parseInt(arg0.getTag().toString()));
            }
        });
        return view;
    }

    private static class ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_realname;
        private TextView tv_phone;
        private TextView tv_address;
        private ImageButton ib_edit;
        private ImageView img_select;
    }

    /**
     * Edit requests come back as list positions; the owner reads its own list to find the address.
     */
    public interface ModifyInterface {
        /**
         * 编辑接口
         * @param position 对应的ImageButton
         */
        public void onEdit(int position);
    }
}
