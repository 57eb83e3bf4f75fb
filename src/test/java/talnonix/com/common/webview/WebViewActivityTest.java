/*
 * Checks WebViewActivity as the React home controller opens it. leaveReactViewWithURL starts an
 * intent, and the test takes that intent from the application shadow and builds the activity with
 * it. It then drives the ShadowWebView to check the loaded URL, the top bar title and back
 * handling.
 */
package talnonix.com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import talnonix.com.Backend;
import talnonix.com.controller.react.YLReactHomeViewController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    @Test
    public void itShowsTheAddressTheReactHomeLeavesFor() {
        String url = "http://127.0.0.1:18080/Front/Index/index.html";
        // In Robolectric this start is only recorded; getNextStartedActivity below takes that
        // exact intent, so the activity receives whatever extras the controller put in.
        new YLReactHomeViewController(new ReactApplicationContext(app)).leaveReactViewWithURL(url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webviewactivity_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // the page's title goes to the top bar; back goes back in the page before leaving
        shadow.getWebChromeClient().onReceivedTitle(web, "演示商城");
        assertEquals("演示商城", ((TextView) activity.findViewById(R.id.adtopbar_title)).getText().toString());
        shadow.setCanGoBack(true);
        // onKeyDown must consume the key by returning true and call goBack once, which
        // getGoBackInvocations counts; isFinishing staying false shows the key did not also close
        // the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
