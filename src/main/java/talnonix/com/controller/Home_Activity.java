/*
 * Shows the site's H5 pages inside a full-screen WebView and keeps link navigation inside the
 * activity. onCreate builds the start URL from the configured base address plus lang_id and signs,
 * sets up caching according to network state, and loads it. Links the page follows go through
 * MyWebViewClient. It loads them at once, hands them to the system or to JumpToActivity, or probes
 * them with an HTTP HEAD request on a worker thread. That result comes back through handler, which
 * either loads the page or opens ErrorActivity. WebJump counts pages opened through that path and
 * controls whether the top bar with its back arrow is shown.
 */
package talnonix.com.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yundu.yundushanghui.R;

import java.io.File;
import java.io.IOException;

import talnonix.com.common.customview.ScrollSwipeRefreshLayout;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ErrorActivity;
import talnonix.com.common.util.ExitApplication;
import talnonix.com.common.util.FastClickTime;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.webview.ADH5WebView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;
import talnonix.com.controller.react.JumpToActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Home_Activity extends Activity {
    private JumpToActivity ylWebContent = JumpToActivity.getInstance();
    private RelativeLayout hh5_top;//上部布局
    private ImageView hh5_back;//返回箭头
    private ADH5WebView webView;
    /**
     * Incremented each time handler loads a checked page and decremented by the back arrow and the
     * back key; the top bar is shown on every increment and hidden when the count returns to 0.
     */
    private int WebJump = 0;//定义历史记录
    /**
     * Filled in onCreate only on the online branch, either an external-storage folder or the
     * app-private H5cache directory.
     */
    private String appCacheDir = "";
    private ScrollSwipeRefreshLayout swipeLayout;
    private WebSetSP webSetSP;

    /**
     * Default language, replaced in onCreate by the stored setting when that setting is nonzero.
     */
    private String lang_id = CommonUtil.getInstance().lang_id;
    private UserInfoSharedPreferences usershare;
    private String signs;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        //初始化用户信息本地存储
        usershare = new UserInfoSharedPreferences(this);
        //初始化网站配置参数存储
        webSetSP = new WebSetSP(this);
        // String.valueOf of an int is never empty, so in practice the zero test decides whether
        // the stored lang_id replaces the default.
        if (!TextUtil.isNull(String.valueOf(webSetSP.getLang_id())) && webSetSP.getLang_id() != 0)
            lang_id = String.valueOf(webSetSP.getLang_id());
        if (!TextUtil.isNull(usershare.getSigns()))
            signs = usershare.getSigns();
        //进行加载网页
        String baseUrl = base_Myurl(CommonUtil.HttpURL) + "?" + "lang_id=" + lang_id + "&" + "signs=" + signs;
        urlString = baseUrl;
        swipeLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        hh5_top = (RelativeLayout) findViewById(R.id.hh5_top);
        hh5_back = (ImageView) findViewById(R.id.hh5_back);
        webView = (ADH5WebView) findViewById(R.id.webview_custom);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.init(this);
        // When online, the cache goes under /yundu/H5cache on mounted external storage (created if
        // absent), or otherwise in the app-private H5cache directory. When offline, the same URL
        // is loaded but served from the cache where possible.
        if (CheckNet.checkNetWorkInfo(this)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                appCacheDir = Environment.getExternalStorageDirectory() + "/yundu/H5cache";
                File file = new File(appCacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                //如果获取Android系统的APP cache目录
                appCacheDir = getApplicationContext().getDir("H5cache", Context.MODE_PRIVATE).getPath();
            }
            //设置继续支持H5 appcache的缓存机制,设置缓存。
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            //appcache的路径。
            webView.getSettings().setAppCachePath(appCacheDir);
            //开启appcache
            webView.getSettings().setAppCacheEnabled(true);
            //支持缓存大小,这边是10M
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
            webView.loadUrl(urlString);
        } else {//如果没有网络加载本地缓存
            //设置APP cache目录中的内容
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl(urlString);
        }
        hh5_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is decremented before hiding the bar so that leaving the last
                // checked page (count 1 to 0) removes the arrow.
                WebJump--;
                webView.goBack();
                if (WebJump == 0) {//判断、移除返回箭头
                    hh5_top.setVisibility(View.GONE);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner this starts is cleared again by onPageFinished or by
                // onProgressChanged once progress passes 80.
                webView.reload();
            }
        });
        swipeLayout.setViewGroup(webView);

        webView.setMysetonScrollChanged(new ADH5WebView.MysetonScrollChanged() {
            @Override
            public void getMyonScrollChanged(int scrollY_distance, int scrollY, int x, int y) {

            }

            @Override
            public void myonOverScrolled(Boolean isTop) {

            }
        });

        }
    /**
     * Last URL recorded by shouldOverrideUrlLoading. handler loads whatever this holds when its
     * message arrives.
     */
    private String urlStr = "";
    private String urlString;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is the Integer boxed by getRespStatus. Only 404 opens ErrorActivity: a
                    // status of 200 (or even 500) increments WebJump, shows the bar and loads
                    // urlStr.
                    int status = Integer.valueOf(msg.obj.toString());
                    if (status == 404) {
                        Intent intent = new Intent();
                        intent.setClass(Home_Activity.this, ErrorActivity.class);
                        startActivity(intent);
                    } else {
                        WebJump++;
                        hh5_top.setVisibility(View.VISIBLE);
                        webView.loadUrl(urlStr);
                    }
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(Home_Activity.this, ErrorActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean Value;
        // The back key always steps the WebView back and adjusts WebJump the same way as the
        // on-screen arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            webView.goBack();
            WebJump--;
            if (WebJump == 0) {
                hh5_top.setVisibility(View.GONE);
            }
            if (!TextUtil.isNull(webView.getUrl())) {
                String str_web_url = webView.getUrl().replace("/?", "?");
                String baseurlString = urlString.replace("/?", "?");
                if (str_web_url.equals(baseurlString)) {
                    // At the start page, FastClickTime.isFastDoubleClick decides the outcome. If
                    // it returns true, the Umeng session is closed and ExitApplication is created;
                    // otherwise the exit_app hint is shown.
                    if (FastClickTime.isFastDoubleClick()) {
                        MobclickAgent.onKillProcess(this);
                        new ExitApplication(this);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // With no URL loaded at all, back follows the same exit-or-hint path as on the
                // start page.
                if (FastClickTime.isFastDoubleClick()) {
                    MobclickAgent.onKillProcess(this);
                    new ExitApplication(this);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                }
            }
            // Returning true consumes the back key, so the default Activity behaviour of finishing
            // never runs here.
            Value = true;
        } else {
            Value = super.onKeyDown(keyCode, event);
        }
        return Value;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //执行JavaScript代码,去除网页加载的过程中的loading过度动画
            view.loadUrl("javascript:$('html').removeClass('loading')");
            // Stored before any branch so that handler can load it after the HEAD check.
            urlStr = url;
            // Index pages skip the checks and load directly.
            if (url.indexOf("/Front/Index/index") > -1) {
                webView.loadUrl(url);
            } else {
                // When isFastHomeClick returns true, the link is dropped and nothing is loaded.
                if (FastClickTime.isFastHomeClick()) {
                } else {
                    //根据URL特征进行判断是否进行页面跳转，不转止于该方法中
                    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                        //交给系统处理邮件、地图、电话链接
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (ylWebContent.getJumpType(Home_Activity.this, url)) {

                    } else {
                        // Reached only when the URL is not a mailto, geo or tel link and
                        // getJumpType returned false; the page loads only after handler sees a
                        // non-404 status.
                        getRespStatus(url);
                    }

                }
            }
            // Returning true stops the WebView from loading the URL itself, so every navigation
            // here happens through an explicit loadUrl.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These calls depend on jQuery in the page and on a JavaScript interface named
            // mycolor, which nothing in the app registers.
            view.loadUrl("javascript:mycolor.getNavBarColor($(\".top\").css('background-color'))");
            view.loadUrl("javascript:mycolor.getNavBarTitleColor($('.hTitle').css('color'))");
            view.loadUrl("javascript:$('.header_user-modal').removeClass('is-visible')");
            view.loadUrl("javascript:$('.header_signin').removeClass('selected')");
            //首页h5配色切换
            view.loadUrl("javascript:mycolor.getNavBarColor($('header').css('background-color'))");
            // Ends any pull-to-refresh or progress spinner once the page has finished loading.
            swipeLayout.setRefreshing(false);
        }

        //网页开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //网页加载错误返回
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String data = "";
            view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");//设置空白页，以免错误信息多次出现
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress of 50 turns the spinner on; progress of 85 turns it off. The isRefreshing
            // check avoids setting the state again on every progress step.
            if (newProgress > 80) {
                swipeLayout.setRefreshing(false);
            } else {
                if (!swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(true);
                }
            }
        }
    }

    //获取网络请求的状态
    private void getRespStatus(final String url) {
        // Android does not allow network calls on the main thread, so the request runs on a new
        // thread and reports back through handler.
        new Thread(new Runnable() {// 开启线程去发起请求
            public void run() {
                try {
                    // HEAD returns only the status line and headers, which is enough to decide
                    // between loading the page and showing the error screen.
                    HttpHead httpHead = new HttpHead(url);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpResponse response = httpClient.execute(httpHead);
                    int status = response.getStatusLine().getStatusCode();
                    // The int status is autoboxed into msg.obj, which handleMessage parses back.
                    handler.obtainMessage(0, status).sendToTarget();
                } catch (IOException e) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }).start();
    }

    private String base_Myurl(String s) {
        String myurl;
        if (s.endsWith("/")) {
            int lastindxe = s.lastIndexOf("/");
            myurl = s.substring(0, lastindxe);
        } else {
            myurl = s;
        }
        return myurl;
    }

}
