/*
 * Robolectric tests for the password-change screen. submit fills in the old, new and repeated
 * passwords and taps the button. One test goes from the profile row to the screen and checks that
 * a successful change logs the member out and updates the stored member. The other test checks
 * three refusals and that neither the password nor the login changes. store, returned by
 * Backend.start, is read to check the saved password.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.content.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ModiflyPasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The store is kept so tests can read members straight from the stub server's data rather
        // than through the app.
        store = Backend.start(app).store;
    }

    private void submit(ModiflyPasswordActivity screen, String old, String pass, String again) {
        ((EditText) screen.findViewById(R.id.edit_modify_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_modify_new_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.edit_modify_re_new_pass)).setText(again);
        screen.findViewById(R.id.btn_modify_pass).performClick();
    }

    @Test
    public void memberChangesThePasswordFromTheProfileAndIsLoggedOut() throws Exception {
        Backend.login(app, "changer", "old403");
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        profile.findViewById(R.id.rl_modifly_password).performClick();
        // The screen is built from the intent the profile row started, as the app opens it.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        ModiflyPasswordActivity screen = Robolectric.buildActivity(ModiflyPasswordActivity.class, intent).setup().get();
        submit(screen, "old403", "new403", "new403");
        // A successful change finishes the screen once the reply is back, so the test waits on
        // isFinishing instead of sleeping.
        Backend.await(screen::isFinishing);

        assertEquals(app.getString(R.string.modifly_suceess_re_login), ShadowToast.getTextOfLatestToast());
        // After a successful change getUid gives "", meaning the member is logged out, and member
        // 403's row holds the new password.
        assertEquals("", new UserInfoSharedPreferences(app).getUid());
        assertEquals("new403", store.find("members", "uid", 403).get("password"));
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordIsRefused() throws Exception {
        Backend.login(app, "demo", "demo123");
        ModiflyPasswordActivity screen = Robolectric.buildActivity(ModiflyPasswordActivity.class).setup().get();
        // An empty old password and mismatched new passwords are refused before any request, so
        // their toasts can be read at once.
        submit(screen, "", "n1", "n1");
        assertEquals(app.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
        submit(screen, "demo123", "n1", "n2");
        assertEquals(app.getString(R.string.sure_new_password_no_collocation), ShadowToast.getTextOfLatestToast());
        submit(screen, "wrong", "n1", "n1");
        // A wrong old password is checked by the server, so its toast, the third shown, arrives
        // later. Member 1's password and the stored uid stay unchanged.
        Backend.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(app.getString(R.string.modifly_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("demo123", store.find("members", "uid", 1).get("password"));
        assertEquals("1", new UserInfoSharedPreferences(app).getUid());
    }
}
