/*
 * A single-column chooser. The constructor inflates the layout, fills a NumberPicker with the
 * list's strings as labels over indices 0 to n - 1, and shows a focusable bottom pop-up at once.
 * Confirm dismisses and passes the label at the wheel's index to the callback, while cancel only
 * dismisses. An empty list hides the wheel, and confirm then reports nothing.
 */
package adrian.util.pickerview.test;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;

/**
 * 弹出单列选择：滚轮列出 list，点确定回调选中的文字。
 *
 * @param selected 初始选中的文字，null 为第一项
 */
public class ADPickre {

    public ADPickre(View view, Activity activity, ArrayList<String> list, String selected,
                    final PickreInterface pickreInterface) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.adpickre, null);
        final String[] items = list.toArray(new String[list.size()]);
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.adpickre_picker);
        if (items.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            // The displayed labels must cover max - min + 1 values, which here is exactly
            // items.length.
            picker.setDisplayedValues(items);
            // Set after the range, since changing min or max recomputes wrapping.
            picker.setWrapSelectorWheel(false);
            // indexOf gives -1 for a string that is not in the list, and Math.max turns that into
            // 0.
            picker.setValue(Math.max(0, list.indexOf(selected)));
        } else {
            picker.setVisibility(View.GONE);
        }

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.pickerview_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (items.length > 0) {
                    pickreInterface.getResult(items[picker.getValue()]);
                }
            }
        });
        // The anchor view only supplies the window to attach to. The pop-up sits at the bottom
        // with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface PickreInterface {
        public void getResult(String result);
    }
}
