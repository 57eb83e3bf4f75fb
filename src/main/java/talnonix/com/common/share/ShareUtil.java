package talnonix.com.common.share;

import android.content.Context;
import android.content.Intent;

import talnonix.com.controller.libController.YLLibController;
import talnonix.com.ylalipay.R;

public class ShareUtil {
    /**
     * 统一的分享数据
     *
     * @param mContext
     * @param title      标题
     * @param titleUrl   标题链接
     * @param imagePath  图片路径
     * @param comment    评论
     * @param content    要分享的内容
     * @param site       站点
     * @param webUrl     链接
     */
    public void shareData(final Context mContext, final String title, final String titleUrl, final String imagePath, final String comment, final String content, final String site, final String webUrl) {
        // When no share class is configured, fall back to the plain system share sheet.
        if (new YLLibController().getShareClass() == null) {
            share(mContext, title, content);
        } else {
            // A false return from the library share also falls back to the plain share, so the
            // user always gets some share path.
            if (!new YLLibController().shareData(mContext, title, titleUrl, imagePath, comment, content, site, webUrl)) {
                share(mContext, title, content);
            }
        }
    }

    /**
     * 默认简单的分享
     *
     * @param mContext
     * @param title
     * @param content
     */
    public void share(android.content.Context mContext, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Extra text under "sms_body" so messaging apps prefill the body as well.
        intent.putExtra("sms_body", content);
        // The chooser is titled with the app name; the Context must be able to start activities.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.app_name)));
    }
}
