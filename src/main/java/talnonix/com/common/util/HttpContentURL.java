/*
 * Endpoint URLs built once, when the class is initialised, from CommonUtil.HttpURL with one
 * trailing '/' trimmed, plus CommonUtil's instance lang_id. Nested classes hold method-name
 * constants grouped under each endpoint. Because the values are copied at initialisation,
 * CommonUtil.baseURL must have set HttpURL before any field here is first touched. Later changes
 * to HttpURL or lang_id are not reflected here.
 */
package talnonix.com.common.util;

/**
 * 数据请求地址URL
 */
public class HttpContentURL {
    /**
     * 初始化这里采用静态的形式
     */
    private static String base_url = base_Myurl(CommonUtil.HttpURL);
    /**
     * Reads the instance string lang_id, "1" unless changed before this class loads, not
     * CommonUtil.CONFIG_LANG_ID.
     */
    private static String lang_id = CommonUtil.getInstance().lang_id;
    /**
     * 产品接口
     */
    public static String product = base_url + "/Api/Product/?lang_id=" + lang_id;
    /**
     * 省市区信息接口
     */
    public static String region = base_url + "/Api/Region/?lang_id=" + lang_id;
    /**
     * 购物流程接口
     */
    public static String cart = base_url + "/Api/Cart/?lang_id=" + lang_id;
    /**
     * 文章接口
     */
    public static String Article = base_url + "/Api/Article/?lang_id=" + lang_id;
    /**
     * 下载接口
     */
    public static String Download = base_url + "/Api/Download/?lang_id=" + lang_id;
    /**
     * 链接接口
     */
    public static String Links = base_url + "/Api/Links/?lang_id=" + lang_id;
    /**
     * 导航
     */
    public static String Navigation = base_url + "/Api/Navigation/?lang_id=" + lang_id;
    /**
     * 网站设置
     */
    public static String Web = base_url + "/Api/Navigation/?lang_id=";
    /**
     * 页面
     */
    public static String Pages = base_url + "/Api/Pages/?lang_id=" + lang_id;
    /**
     * 会员 - 订单
     */
    public static String Order = base_url + "/Api/Order/?lang_id=" + lang_id;
    /**
     * 注册
     */
    public static String Register = base_url + "/Api/Register/?lang_id=" + lang_id;
    /**
     * 登录
     */
    public static String Login = base_url + "/Api/Login/?lang_id=" + lang_id;
    /**
     * 会员 - 个人信息
     */
    public static String Member = base_url + "/Api/Member/?lang_id=" + lang_id;
    /**
     * 网站广告
     */
    public static String WebAd = base_url + "/Api/WebAd/?lang_id=" + lang_id;

    /**
     * 商品方法
     */
    public static final class Product_MethodName {
        // 商品分类
        public static final String getProductCategory = "getProductCategory";
        // 商品品牌
        public static final String getProductBrand = "getProductBrand";
        // 商品列表
        public static final String getProducts = "getProducts";
        // 商品详情
        public static final String getProductView = "getProductView";
        // 商品评论列表
        public static final String getProductComments = "getProductComments";
        // 商品添加到预约
        public static final String addProductAppointment = "addProductAppointment";
        // 添加评论
        public static final String addProductComments = "addProductComments";
        // 商品预约列表
        public static final String getAppointmentList = "getAppointmentList";
    }

    /**
     * 省市区方法
     */
    public static final class Region_MethodName {
        /**
         * All nested constants hold the same text as their field names.
         */
        public static final String getCity = "getCity";
    }

    /**
     * 订单相关
     */
    public static final class Cart_MethodName {
        /**
         * Method-name constants grouped under the cart endpoint.
         */
        public static final String getCarts = "getCarts";
        public static final String getCartOrder = "getCartOrder";
        public static final String addCart = "addCart";
        public static final String remove = "remove";
        public static final String changeNum = "changeNum";
        public static final String saveAddress = "saveAddress";
        public static final String memberAddressList = "memberAddressList";
        public static final String delMemberAddress = "delMemberAddress";
        public static final String saveOrder = "saveOrder";
        public static final String cancelOrder = "cancelOrder";
        public static final String freight = "freight";
        public static final String saveOrderClose = "saveOrderClose";
        public static final String fastBuy = "fastBuy";
        public static final String getPayType = "getPayType";
    }

    /**
     * 共有方法-文章
     */
    public static final class Article_MethodName {
        /**
         * Method-name constants grouped under the Article endpoint.
         */
        public static final String getArticleCategory = "getArticleCategory";
        public static final String getArticleColumn = "getArticleColumn";
        public static final String getArticles = "getArticles";
        public static final String getArticleView = "getArticleView";
        public static final String getArticlePote = "getArticlePote";
        public static final String getArticleComments = "getArticleComments";
        public static final String saveArticleComment = "saveArticleComment";
        public static final String saveArticleReplay = "saveArticleReplay";
    }

    /**
     * 共有方法-下载
     */
    public static final class Download_MethodName {
        /**
         * Method-name constants grouped under the Download endpoint.
         */
        public static final String getDownloadCategory = "getDownloadCategory";
        public static final String getDownloadColumn = "getDownloadColumn";
        public static final String getDownload = "getDownload";
    }

    /**
     * 链接
     */
    public static final class Links_MethodName {
        /**
         * Method-name constants grouped under the Links endpoint.
         */
        public static final String getLinksCategory = "getLinksCategory";
        public static final String getLinksList = "getLinksList";
        public static final String getLinksPote = "getLinksPote";
    }

    /**
     * 导航
     */
    public static final class Navigation_MethodName {
        /**
         * Method-name constant grouped under the Navigation endpoint.
         */
        public static final String getNavigation = "getNavigation";
    }

    /**
     * 网站设置
     */
    public static final class Web_MethodName {
        /**
         * Method-name constant grouped under the Web field, which shares the Navigation path and
         * ends in "lang_id=" with no value.
         */
        public static final String getWebSet = "getWebSet";
    }

    /**
     * 页面
     */
    public static final class Pages_MethodName {
        /**
         * Method-name constants grouped under the Pages endpoint.
         */
        public static final String getPages = "getPages";
        public static final String getPagesView = "getPagesView";
        public static final String getPagesPote = "getPagesPote";
        public static final String getPagesColumn = "getPagesColumn";
    }

    /**
     * 订单
     */
    public static final class Order_MethodName {
        /**
         * Method-name constants grouped under the Order endpoint.
         */
        public static final String getOrder = "getOrder";
        public static final String applyListInfo = "applyListInfo";
        public static final String delUserOrder = "delUserOrder";
        public static final String saveApplyService = "saveApplyService";
    }

    /**
     * 注册
     */
    public static final class Register_MethodName {
        /**
         * Method-name constant grouped under the Register endpoint.
         */
        public static final String MemberRegister = "MemberRegister";
    }

    /**
     * 登录
     */
    public static final class Login_MethodName {
        /**
         * Method-name constant grouped under the Login endpoint.
         */
        public static final String login = "login";
    }

    /**
     * 个人信息
     */
    public static final class Member_MethodName {
        /**
         * Method-name constants grouped under the Member endpoint.
         */
        public static final String saveMemberInfo = "saveMemberInfo";
        public static final String smsSend = "smsSend";
        public static final String smsCheck = "smsCheck";
        public static final String bindingPhone = "bindingPhone";
        public static final String sendEmails = "sendEmails";
        public static final String savePwd = "savePwd";
        public static final String saveLoginPwd = "saveLoginPwd";
        public static final String addSign = "addSign";
        public static final String uploadImg = "uploadImg";
        public static final String getMemberSigns = "getMemberSigns";
    }

    /**
     * 网站广告
     */
    public static final class WebAd_MethodName {
        /**
         * Method-name constants grouped under the WebAd endpoint.
         */
        public static final String getWebAdSeat = "getWebAdSeat";
        public static final String getAdList = "getAdList";
    }

    /**
     * 获取项目访问api
     *
     * @param httpURL
     * @return
     */
    private static String base_Myurl(String httpURL) {
        // Every endpoint appends "/Api/...", so exactly one trailing '/' is dropped. For example,
        // "H/" gives "H/Api/Product/?lang_id=1", while "H//" keeps one slash. An empty string is
        // returned as is.
        String myUrl = httpURL;
        if (httpURL.endsWith("/")) {
            // Since the string ends with '/', this index is length - 1, so only the final
            // character is cut.
            int lastindex = httpURL.lastIndexOf("/");
            myUrl = httpURL.substring(0, lastindex);
        }
        return myUrl;
    }
}
