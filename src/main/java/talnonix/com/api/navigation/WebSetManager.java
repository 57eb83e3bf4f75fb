/*
 * Loads web-set configuration on a background thread, applies it app-wide, then reports back
 * through a Handler. initWebSet checks connectivity and fetches through
 * NavigationNetworkData.getWebSetData. On status 1 it switches the resources locale, saves the
 * navigation colours and parses them into static CommonUtil fields, and stores payment settings
 * and the React path. Otherwise it posts a failure message. The handler then calls the stored
 * WebSetBack with tempWebSetObj or the message text. Both fields are shared between the worker and
 * the handler, so a second initWebSet call before the first finishes replaces the callback that
 * both deliveries use.
 */
package talnonix.com.api.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.yundu.yundushanghui.R;

import java.util.Locale;

import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;

public class WebSetManager{

	private Context context;
	public WebSetManager(Context context) {
		this.context = context;
	}
	private static final int WEBSET_SUCCESS = 0;
	private static final int WEBSET_FAIL = 1;
	private WebSetBack webSetBack;
	/**
	 * Set only on the success path, before WEBSET_SUCCESS is posted, so the handler reads the
	 * object this run stored.
	 */
	private WebSetObject tempWebSetObj;

	public void initWebSet(WebSetBack webSetBack, final String lang_id){
		this.webSetBack = webSetBack;
		new Thread(){
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					NavigationNetworkData navigationNetworkData = new NavigationNetworkData();
					WebSetObject webSetObject = navigationNetworkData.getWebSetData(lang_id);
					if (webSetObject != null) {
						// Status 1 is the only success value. Any other status forwards the
						// service's msg, prefixed with a space.
						if(webSetObject.getStatus() == 1){
							tempWebSetObj = webSetObject;
							WebSetSP webSetSP = new WebSetSP(context);
							Resources resources = context.getResources();
							Configuration config = resources.getConfiguration();
							DisplayMetrics dm = resources.getDisplayMetrics();
							// Lang_id "1" selects simplified Chinese and "2" selects US English.
							// Other values keep the current locale, yet updateConfiguration still
							// runs.
							if(tempWebSetObj.getLang_id().equals("1")){
								config.locale = Locale.SIMPLIFIED_CHINESE;
							}
							if(tempWebSetObj.getLang_id().equals("2")){
								config.locale = Locale.US;
							}
							resources.updateConfiguration(config, dm);
							// An empty template makes every getter return null, so the colour
							// fallbacks below apply and a null React path is saved.
							App_Tem_Object app_tem = tempWebSetObj.getApp_tem() != null ? tempWebSetObj.getApp_tem() : new App_Tem_Object();

							UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(context);
							// The raw strings are saved before parsing, so stored values keep
							// whatever form the server sent.
							userInfoSharedPreferences.saveFontNavColor(app_tem.getApp_font_color(),app_tem.getApp_nav_color() );
							// 设置字体和导航颜色
							if (!TextUtil.isNull(app_tem.getApp_font_color())) {
								// 如果字体颜色包含#
								if(app_tem.getApp_font_color().indexOf("#")>-1)
									CommonUtil.navBarTitleTextColor = Color.parseColor(app_tem.getApp_font_color());
								else
									CommonUtil.navBarTitleTextColor = Color.parseColor("#" + app_tem.getApp_font_color());

							} else {
								// With no font colour, the title text falls back to the app's
								// white colour resource.
								CommonUtil.navBarTitleTextColor = context.getResources().getColor(R.color.white);
							}

							// This follows the same rule as the font colour: a value containing
							// '#' anywhere is parsed as is, and otherwise one is prefixed, so
							// "ff0000" becomes "#ff0000".
							if (!TextUtil.isNull(app_tem.getApp_nav_color())) {
								// 如果导航栏颜色包含#
								if(app_tem.getApp_nav_color().indexOf("#")>-1)
									CommonUtil.navBarBgColor = Color.parseColor(app_tem.getApp_nav_color());
								else
									CommonUtil.navBarBgColor = Color.parseColor("#" + app_tem.getApp_nav_color());
							} else {
								CommonUtil.navBarBgColor = Color.parseColor("#1cabb0");
							}
							CommonUtil.is_article_comment=tempWebSetObj.getIs_article_comment();
							webSetSP.saveZhiFuBao(tempWebSetObj.getNotify_url(), tempWebSetObj.getPrivate_keys(), tempWebSetObj.getAlipay_partner());
							webSetSP.saveReactJsPath(app_tem.getAndroid_path());
							// Success is posted only after every preference above has been
							// written.
							handler.obtainMessage(WEBSET_SUCCESS).sendToTarget();
						}else {
							handler.obtainMessage(WEBSET_FAIL," " +webSetObject.getMsg()).sendToTarget(); 
						}
					}else {
						handler.obtainMessage(WEBSET_FAIL,context.getResources().getString(R.string.no_data)).sendToTarget();   
					}
				}else {
					handler.obtainMessage(WEBSET_FAIL,context.getResources().getString(R.string.no_network)).sendToTarget();  
				}
			}
		}.start();
	}

	public interface WebSetBack{
		public void onSuccess(WebSetObject webSetObj);
		public void onFail(String msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs WebSetManager, so
	 * the callbacks run there rather than on the worker.
	 */
	private final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WEBSET_SUCCESS:
				webSetBack.onSuccess(tempWebSetObj);
				break;
			case WEBSET_FAIL:
				// Each WEBSET_FAIL message in this class carries a String, so toString returns the
				// text as sent.
				webSetBack.onFail(msg.obj.toString());
				break;
			default:
				break;
			}

		}

	};


}
