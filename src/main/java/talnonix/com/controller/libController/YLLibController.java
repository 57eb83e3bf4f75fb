package talnonix.com.controller.libController;

import android.content.Context;

/**
 * The pay and share classes are reached only by name, so this compiles without them. When a class
 * is absent, its getter returns null and shareData returns false.
 */
public class YLLibController {
    /**
     * 类名称
     */
    private static final String CLASS_ALIPAY = "talnonix.com.ylalipay.PayDemoActivity";
    private static final String CLASS_SHAREUTIL = "talnonix.com.share.ShareUtil";
    /**
     * 方法名称
     */
    private static final String METHOD_SHARE = "shareData";

    /**
     * getAliPayClass:获取和返回PAYDEMO的ALIPAYCLASS
     *
     * @return PayDemoActivity的Class
     */
    public Class getAliPayClass() {
        ActivityClassUtil payDemoAU = new ActivityClassUtil();
        return payDemoAU.getCustomClass(CLASS_ALIPAY);
    }

    /**
     * getShareClass:获取SHAREUTILCLASS
     *
     * @return 返回获取之后的类
     */
    public Class getShareClass() {
        ActivityClassUtil shareAU = new ActivityClassUtil();
        return shareAU.getCustomClass(CLASS_SHAREUTIL);
    }

    /**
     * shareData:反射调用分享类的方法
     * <p>
     * 注意：使用委托方式解决访问不了私有方法
     *
     * @param mContext     上下文（调用位置）
     * @param mTitle       分享标题（平台差异化）
     * @param mTitleUrl    跳转连接（平台差异化）
     * @param fullImageUrl 分享图文（平台差异化）
     * @param mComment     SINA、QZONE、QQ（平台差异化）
     * @param mContent     分享的主要内容
     * @param mWebsite     网站名称
     * @param mWebUrl      网站地址
     * @return 是否调用成功
     */
    public boolean shareData(Context mContext, String mTitle, String mTitleUrl, String fullImageUrl, String mComment, String mContent, String mWebsite, String mWebUrl) {

        // The order must match the share class's shareData signature: one Context and then seven
        // Strings, in the same order as the arguments passed below.
        Class[] shareClassArgs = {Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class};
        ActivityClassUtil shareDataAU = new ActivityClassUtil();
        return shareDataAU.invokeCustomMethod(METHOD_SHARE, CLASS_SHAREUTIL, shareClassArgs, mContext, mTitle, mTitleUrl, fullImageUrl, mComment, mContent, mWebsite, mWebUrl);
    }

}
