/*
 * Robolectric test for the in-app web screen used for outside addresses. The open helper builds a
 * plain host activity, lets JumpToActivity.jumpView start the screen from it, then builds
 * OutLinksActivity from the intent that was started, so the screen receives the same extras a real
 * jump sends. The test checks the title bar, the address loaded into the web view, the back,
 * forward, refresh and "more" buttons, and the completion of an address that has no scheme.
 */
package talnonix.com.ui.outLinks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import talnonix.com.Backend;
import talnonix.com.controller.react.JumpToActivity;

@RunWith(RobolectricTestRunner.class)
public class OutLinksActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Backend.start is called again before each test with the shared application object; both
        // opens in the test depend on it.
        Backend.start(app);
    }

    /** Opens the screen as JumpToActivity.jumpView does for an outside address. */
    private OutLinksActivity open(String url, String title) {
        // A bare Activity is enough as the caller. getNextStartedActivity then takes the intent
        // jumpView fired, and building OutLinksActivity with that intent replays the real extras.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToActivity.getInstance().jumpView(home, url, title);
        return Robolectric.buildActivity(OutLinksActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void itLoadsItsAddressWithBackForwardRefreshAndBrowserControls() {
        String url = "http://127.0.0.1:18080/Front/Index/index.html";
        OutLinksActivity activity = open(url, "演示商城");
        assertEquals("演示商城", ((TextView) activity.findViewById(R.id.adtopbar_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_outlinks));
        assertEquals(url, web.getLastLoadedUrl());

        // the member followed a link on the page: back, forward and refresh act on the web view
        web.pushEntryToHistory(url);
        web.pushEntryToHistory("http://127.0.0.1:18080/Front/Index/index.html?lang_id=2");
        activity.findViewById(R.id.btn_ad_webview_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        activity.findViewById(R.id.btn_ad_webview_forward).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        activity.findViewById(R.id.btn_ad_webview_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());

        // The "more" button fires an ACTION_VIEW intent, read as the next started activity. Its
        // data must be the address the screen opened with, even after the history pushes above.
        activity.findViewById(R.id.btn_ad_webview_more).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // an address without a scheme gets http://
        activity = open("127.0.0.1:18080", "演示商城");
        assertEquals("http://127.0.0.1:18080",
                shadowOf((WebView) activity.findViewById(R.id.web_outlinks)).getLastLoadedUrl());
    }
}
