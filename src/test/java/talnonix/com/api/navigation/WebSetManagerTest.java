/*
 * Runs WebSetService as a started service against the StubServer and waits for its background work
 * to reach the "webset" SharedPreferences. It then checks the static navigation colours and the
 * comment flag on CommonUtil, as well as the saved preference values. The second test deletes the
 * app_tem row for client 1 to check that the default colours are kept, and restores that row
 * afterwards.
 */
package talnonix.com.api.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.controller.service.WebSetService;

@RunWith(RobolectricTestRunner.class)
public class WebSetManagerTest {

    @Test
    public void siteSettingsReachPreferencesAndNavColours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backend.start(context);
        SharedPreferences webSet = context.getSharedPreferences("webset", Context.MODE_PRIVATE);
        Robolectric.buildService(WebSetService.class).create().startCommand(0, 1);
        // The service writes the preferences off the main thread, so Backend.await sleeps and
        // idles the main looper until the key appears, giving up after 1000 rounds of 10 ms.
        Backend.await(() -> webSet.contains("react_js_path"));

        assertEquals(1, CommonUtil.is_article_comment);
        assertEquals(Color.parseColor("#e4393c"), CommonUtil.navBarBgColor);
        assertEquals(Color.WHITE, CommonUtil.navBarTitleTextColor);
        assertEquals("/Uploads/app/android/index.android.bundle", webSet.getString("react_js_path", null));
        assertEquals("2088000000000000", webSet.getString("alipay_partner", null));
    }

    @Test
    public void settingsWithoutAnAppTemplateKeepTheDefaultNavColours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Store store = Backend.start(context).store;
        Map<String, Object> appTem = store.find("app_tem", "client_id", 1);
        store.delete("app_tem", "client_id", 1);
        try {
            SharedPreferences webSet = context.getSharedPreferences("webset", Context.MODE_PRIVATE);
            Robolectric.buildService(WebSetService.class).create().startCommand(0, 1);
            Backend.await(() -> webSet.contains("alipay_partner"));
            assertEquals(Color.parseColor("#1cabb0"), CommonUtil.navBarBgColor);
            assertEquals(Color.WHITE, CommonUtil.navBarTitleTextColor);
        } finally {
            // Re-inserting the saved row in finally restores the seeded template even when an
            // assertion above fails.
            store.insert("app_tem", null, appTem);
        }
    }
}
