/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a column of text rows plus
 * a cancel row. builder() inflates the layout and creates the Dialog. addSheetItem only records
 * entries in sheetItemList, and show() turns those entries into views just before displaying.
 * setCancelable, setCanceledOnTouchOutside and show all use the dialog that builder() creates, so
 * builder() must run before any of them. Tapping a row closes the dialog first and then reports
 * the row's 1-based position to that row's listener.
 */
package adrian.util.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：new ActionSheetDialog(ctx).builder().addSheetItem(...).show()。
 * Items are numbered from 1 in OnSheetItemClickListener; the cancel row closes the sheet.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the Dialog and finds the row container. Calling it again makes a fresh dialog but
     * keeps the items already added.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.actionsheetdialog, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.actionsheetdialog_content);
        TextView txt_cancel = (TextView) view.findViewById(R.id.actionsheetdialog_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity, with x and y at 0 and a MATCH_PARENT width, holds the sheet flush
        // against the bottom edge across the whole width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Forwards to the dialog made in builder(), so it throws NullPointerException if builder() has
     * not run.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param listener 点击回调，参数是条目序号（从 1 开始）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Clearing first means a second show() rebuilds the rows instead of appending duplicates.
        lLayout_content.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // Counting from 1 makes index match the numbering handed to listeners, and the list is
        // read at i - 1.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // Dividers go only between rows: three items give two lines, each 1 pixel high.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.actionsheetdialog_line));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // The color is only read here, so a null SheetItemColor passed to addSheetItem fails
            // only when show() builds the rows.
            textView.setTextColor(context.getResources().getColor(sheetItem.color.getColorRes()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs. A row with a null listener
                    // only closes the sheet.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            // Row height is 48 dp turned into pixels, with + 0.5 rounding to the nearest pixel: at
            // density 1.33125, 48 × 1.33125 = 63.9, plus 0.5 is 64.4, cast to 64.
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density + 0.5f)));
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one addSheetItem call's arguments until show() creates the matching view.
     */
    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Maps each choice to a color resource id that setSheetItems reads.
     */
    public enum SheetItemColor {
        Blue(R.color.actionsheetdialog_blue);

        private int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
