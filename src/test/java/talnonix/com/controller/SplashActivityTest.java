/*
 * Starts SplashActivity from the package's launcher intent and checks which screen it opens next,
 * depending on two application meta-data flags, isweb and hasrequestlogin. launch() expects
 * WebSetService to start first, then waits for the next started activity. Each test sets its flags
 * before launching, and the login cases seed or spoil the saved member first.
 */
package talnonix.com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import talnonix.com.Backend;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.react.ui.ReactMainActivity;
import talnonix.com.controller.service.WebSetService;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    @After
    public void resetSettings() {
        // Both keys go back to 0 after every test, so a flag that one test sets cannot change the
        // screen chosen in another.
        metaData().putInt("talnonix.com.config.isweb", 0);
        metaData().putInt("talnonix.com.config.hasrequestlogin", 0);
    }

    private Bundle metaData() {
        // getInternalMutablePackageInfo returns the live metaData bundle, so putInt here changes
        // what the app reads from its application info without rebuilding the manifest.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Starts the app from its launcher intent and answers the screen the splash opens next. */
    private Intent launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash must start WebSetService first; getNextStartedService removes that start from
        // the queue, so it does not linger for later checks.
        assertEquals(WebSetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still return it.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensTheReactMainScreenWithTheBridgeModules() throws Exception {
        Intent main = launch();
        assertEquals(ReactMainActivity.class.getName(), main.getComponent().getClassName());
        ReactMainActivity activity = Robolectric.buildActivity(ReactMainActivity.class, main).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The activity's first content child is a ReactRootView, and its manager's current React
        // context is where the two bridge modules are looked up.
        ReactApplicationContext context = ((ReactRootView) content.getChildAt(0))
                .getReactInstanceManager().getCurrentReactContext();
        assertNotNull(context.getNativeModule("YLReactBridgeApi"));
        assertNotNull(context.getNativeModule("YLReactHomeViewController"));
    }

    @Test
    public void opensTheWebHomeWhenTheAppIsAWebApp() throws Exception {
        metaData().putInt("talnonix.com.config.isweb", 1);
        assertEquals(Home_Activity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedMemberLogsInAgainAndGoesOnToMain() throws Exception {
        metaData().putInt("talnonix.com.config.hasrequestlogin", 1);
        Backend.login(app, "demo", "demo123");
        assertEquals(ReactMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutAMemberTheLoginScreenOpensAndItsResultGoesOnToMain() throws Exception {
        metaData().putInt("talnonix.com.config.hasrequestlogin", 1);
        new UserInfoSharedPreferences(app).savePass("");
        Intent login = launch();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // Back from login the splash shows again: the result opens main, and nothing else starts.
        splash.pause().stop().restart();
        // Result code 1 with null data is delivered against the login intent that the splash
        // started.
        shadowOf(splash.get()).receiveResult(login, 1, null);
        assertEquals(ReactMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Sleeping 2.5 s and then idling the main looper lets any delayed start the splash had
        // queued run; null afterwards shows the result left no second screen pending.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedLoginShowsTheServersMessageAndOpensTheLoginScreen() throws Exception {
        metaData().putInt("talnonix.com.config.hasrequestlogin", 1);
        Backend.login(app, "demo", "demo123");
        // Overwriting the saved password makes the automatic re-login fail, so the splash shows
        // the server's refusal as a toast and falls back to the login screen.
        new UserInfoSharedPreferences(app).savePass("changed elsewhere");
        assertEquals(UserLoginActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(" 用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
