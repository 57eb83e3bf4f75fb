/*
 * Shows the address book as list rows with name, phone and city-region plus street, and hands each
 * row's default, edit and delete actions to a ModifyInterface callback by row position. Each row
 * stores its current position as the tag on its CheckBox and buttons, and every listener reads
 * that tag, so a recycled row reports the position it is showing now. The row at position 0 is
 * always drawn as the default address. The owner must call setModifyInterface before the user can
 * tap any row.
 */
package talnonix.com.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.AddressObject;

public class AddressManage_Adapter extends BaseAdapter {

    /**
     * Receives check, edit and remove calls; it is dereferenced without a null test inside every
     * listener.
     */
    public AddressManage_Adapter.ModifyInterface modifyInterface;
    private Context mContext;
    /**
     * Backing list, held by reference; getCount and getView read it directly on every call.
     */
    private List<AddressObject> list_address;

    public AddressManage_Adapter(Context context,List<AddressObject> list_address) {
        mContext = context;
        this.list_address = list_address;
    }

    // 给ModifyInterface实例化
    public void setModifyInterface(ModifyInterface modifyInterface) {
        this.modifyInterface = modifyInterface;
    }

    /**
     * Swaps the list only; the caller must call notifyDataSetChanged afterwards to redraw.
     */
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
        // The id is just the position, so it is not stable when rows are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        AddressManage_Adapter.ViewHolder viewHolder = new AddressManage_Adapter.ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.addressmanage_item, null);
            viewHolder.ll_item = (LinearLayout) view
                    .findViewById(R.id.ll_item);

            viewHolder.tv_realname = (TextView) view
                    .findViewById(R.id.tv_realname);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_address = (TextView) view
                    .findViewById(R.id.tv_address);
            viewHolder.cb_default_address = (CheckBox) view.findViewById(R.id.cb_addressmanage_default_address);

            viewHolder.btn_edit = (Button) view
                    .findViewById(R.id.btn_addressmanage_edit);
            viewHolder.btn_remove = (Button) view
                    .findViewById(R.id.btn_addressmanage_delete);

            // The holder rides on the row view, so a recycled convertView skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressManage_Adapter.ViewHolder) view.getTag();
        }
        // 复用的行也要更新位置标记
        viewHolder.cb_default_address.setTag(position);
        // Tags are set before the listeners and before setChecked, so any callback fired below
        // already reads the new position.
        viewHolder.btn_edit.setTag(position);
        viewHolder.btn_remove.setTag(position);

        // The listener is attached before setChecked further down, so setChecked fires it for this
        // row; unchecking passes false and is ignored, and checking row 0 is skipped by the pos !=
        // 0 test, so only a user tick on another row calls check.
        viewHolder.cb_default_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    if (pos != 0) {
                        // 该CheckBox为选中状态、更改需要用到点击事件
                        modifyInterface.check(pos);
                    }
                }
            }
        });
        viewHolder.btn_edit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 编辑Button的监听
                modifyInterface.edit(Integer.parseInt(arg0.getTag().toString()));
            }
        });
        viewHolder.btn_remove.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 删除Button的监听
                modifyInterface.remove(Integer.parseInt(arg0.getTag().toString()));
            }
        });
        AddressObject obj = list_address.get(position);

        viewHolder.tv_realname.setText(obj.getRealname());
        viewHolder.tv_phone.setText(obj.getPhone());
        // The two parts are joined with no separator, e.g. region "A District" and address "5
        // Road" become "A District5 Road".
        viewHolder.tv_address.setText(obj.getCity_region() + obj.getAddress());

        // The first entry in the list is treated as the default; ticking another row asks the
        // owner to change it through check, and the box only moves once the list is reloaded with
        // that entry first.
        if (position == 0) {
            viewHolder.cb_default_address.setChecked(true);
        } else {
            viewHolder.cb_default_address.setChecked(false);
        }
        return view;
    }

    private static class ViewHolder {

        private LinearLayout ll_item;
        private TextView tv_realname;
        private TextView tv_phone;
        private TextView tv_address;
        private Button btn_remove;
        private Button btn_edit;
        private CheckBox cb_default_address;
    }

    /**
     * Every method receives the row position, not the address id; the owner maps it back through
     * its own list.
     */
    public interface ModifyInterface {
        /**
         * 设置默认状态接口
         *
         * @param position 对应的默认Button
         */

        public void check(int position);

        /**
         * 删除接口
         *
         * @param position 对应的删除Button
         */
        public void remove(int position);

        /**
         * 更改接口
         *
         * @param position 对应的更改Button
         */
        public void edit(int position);
    }
}
