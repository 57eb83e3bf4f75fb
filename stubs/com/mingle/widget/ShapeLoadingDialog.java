// Stand-in for the ShapeLoading library's ShapeLoadingDialog, for running the app under Robolectric.
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner over the loading text.
 */
public class ShapeLoadingDialog {

    private final Dialog mDialog;
    private final TextView mLoadingText;

    public ShapeLoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        // A plain ProgressBar in an ordinary Dialog stands in for the library's animated shape
        // view.
        layout.addView(new ProgressBar(context));
        mLoadingText = new TextView(context);
        mLoadingText.setText("加载中...");
        mLoadingText.setTextColor(Color.DKGRAY);
        mLoadingText.setGravity(Gravity.CENTER);
        layout.addView(mLoadingText);

        mDialog.setContentView(layout);
    }

    public void setLoadingText(CharSequence loadingText) {
        mLoadingText.setText(loadingText);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
