/*
 * Picks the language id for the session each time the service is started, stores it in CommonUtil
 * and asks WebSetManager to load the site settings for that language. A stored non-zero id from
 * WebSetSP takes precedence; otherwise the device language decides. onBind throws, so the service
 * works only when started, not bound.
 */
package talnonix.com.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Locale;

import talnonix.com.api.navigation.WebSetManager;
import talnonix.com.api.navigation.WebSetObject;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.WebSetSP;

public class WebSetService extends Service {

    private WebSetObject tempWebSetObj;

    public WebSetService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WebSetSP webSetSP = new WebSetSP(getBaseContext());
        String LANG_ID;
        String mylanguage = Locale.getDefault().getLanguage();
        // A stored id of 0 counts as unset. Example: stored 3 gives "3"; stored 0 gives "2" on an
        // English device and "1" for any other language.
        if (!TextUtil.isNull(String.valueOf(webSetSP.getLang_id())) && webSetSP.getLang_id() != 0) {
            LANG_ID = String.valueOf(webSetSP.getLang_id());
        } else if (mylanguage.equals("en")) {
            LANG_ID = "2";
        } else {
            LANG_ID = "1";
        }
        CommonUtil.getInstance().lang_id = LANG_ID;
        WebSetManager manager = new WebSetManager(getBaseContext());
        // Both callbacks are empty, so the result of loading is not reported back to this service.
        manager.initWebSet(new WebSetManager.WebSetBack() {
            @Override
            public void onSuccess(WebSetObject webSetObject) {

            }

            @Override
            public void onFail(String errorInfo) {

            }
        }, LANG_ID);
        return super.onStartCommand(intent, flags, startId);
    }
}
