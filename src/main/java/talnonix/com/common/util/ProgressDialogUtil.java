/*
 * Keeps one ShapeLoadingDialog in a static field. Each showProgress dismisses the current dialog,
 * then creates and shows a new one on the given Context, with loading text when one is supplied.
 */
package talnonix.com.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.mingle.widget.ShapeLoadingDialog;

public class ProgressDialogUtil {

    /**
     * Only the latest dialog is held; showing again dismisses the earlier one first.
     */
    private static ShapeLoadingDialog shapeLoadingDialog;

    public static void showProgress(Context context, String message) {
        dismiss();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        // A null or empty message leaves the loading text unset.
        if (!TextUtils.isEmpty(message))
            shapeLoadingDialog.setLoadingText(message);
        shapeLoadingDialog.show();
    }

    public static void showProgress(Context context) {
        dismiss();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.show();
    }

    public static void dismiss() {
        // Does nothing before the first show or once the dialog is hidden. The field keeps
        // pointing at the dismissed dialog.
        if (shapeLoadingDialog != null && shapeLoadingDialog.getDialog().isShowing()) {
            shapeLoadingDialog.dismiss();
        }
    }
}
