/*
 * Logs the demo member in, saves language 2 through WebSetSP, then builds Home_Activity and checks
 * the URL its WebView loads and how it handles link taps, a pull-down and the back key. Taps are
 * fed straight to the WebView's client as shouldOverrideUrlLoading calls. Each tap and the first
 * back press comes after a sleep past the two-second window, so an earlier action does not count
 * as a double tap.
 */
package talnonix.com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talnonix.com.Backend;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ErrorActivity;
import talnonix.com.content.WebSetSP;
import talnonix.com.ui.more.MoreActivity;

@RunWith(RobolectricTestRunner.class)
public class Home_ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserDataObject member;
    private Home_Activity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        member = Backend.login(app, "demo", "demo123");
        // The language is saved before the activity is built, because the URL checked in the first
        // test expects lang_id=2.
        new WebSetSP(app).saveLanguage(2, "en-us");
        activity = Robolectric.buildActivity(Home_Activity.class).setup().get();
        web = (WebView) activity.findViewById(R.id.webview_custom);
    }

    /** Waits past the app's 2 s double-tap window (it keeps the last tap time in a static). */
    private void later() throws InterruptedException {
        Thread.sleep(2100);
    }

    /** A tap on a link in the page, well after the last one. */
    private void tap(String path) throws InterruptedException {
        later();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, CommonUtil.HttpURL + path);
    }

    @Test
    public void loadsTheSiteHomeWithLanguageAndSigns() {
        assertEquals(CommonUtil.HttpURL + "?lang_id=2&signs=" + member.getSigns(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void frontLinksOpenTheirNativeScreens() throws Exception {
        tap("/Front/Member/index.html");
        assertEquals(MoreActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherPagesLoadAndAMissingOneOpensTheErrorScreen() throws Exception {
        tap("/?lang_id=2");
        // The tapped page loads asynchronously, so the test polls until it is the WebView's last
        // loaded URL before checking that hh5_top is shown.
        Backend.await(() -> shadowOf(web).getLastLoadedUrl().equals(CommonUtil.HttpURL + "/?lang_id=2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hh5_top).getVisibility());
        tap("/Front/Download/index.html");
        // For the download page the error screen starts only after a delay, so the test waits for
        // any started activity before reading its class.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingDownReloadsThePage() {
        View swipe = activity.findViewById(R.id.swipe_container);
        long now = SystemClock.uptimeMillis();
        // The drag starts at y=10 and moves down in 20-pixel steps to 600, with event times rising
        // by the same amounts, so the swipe layout sees one long pull and reloads once on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aSecondBackWithinTwoSecondsOnTheHomePageExits() throws Exception {
        later();
        // This first press, after a full window has passed, only shows the exit_app toast; the
        // second press, with no sleep between, falls inside the two seconds and finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
