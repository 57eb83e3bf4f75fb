/*
 * Exercises the login screen against the stub backend. A correct login must finish with result 1
 * and save the name, password, uid and the member's signs value as the login auth. Empty fields
 * must be refused locally without opening any dialog. A wrong password must leave the screen open
 * with the server's message, save nothing, and close any dialog.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.content.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the activity is built, so the screen's requests reach the
        // stub.
        Backend.start(app);
        activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps submit; the empty-field test calls it with one field blank.
     */
    private void submit(String username, String password) {
        ((EditText) activity.findViewById(R.id.ed_username)).setText(username);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void memberLogsInAndTheScreenReturnsResultOne() throws Exception {
        // demo/demo123 is a seeded member whose uid is 1, as the saved uid shows.
        submit("demo", "demo123");
        Backend.await(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
        UserInfoSharedPreferences saved = new UserInfoSharedPreferences(app);
        assertEquals("demo", saved.getUserName());
        assertEquals("demo123", saved.getPass());
        assertEquals("1", saved.getUid());
        // This relies on StubServer.start at the fixed port returning the server Backend.start
        // brought up, so the store read here is the one the login used. The saved login auth must
        // equal that member's signs column.
        assertEquals(StubServer.start(StubServer.PORT).store.find("members", "username", "demo").get("signs"),
                saved.getLoginAuth());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        submit("", "demo123");
        assertEquals(app.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
        submit("demo", "");
        assertEquals(app.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so neither empty submit started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        submit("demo", "wrong");
        // Taps again while the first request is still pending, to check that the screen stays
        // consistent.
        activity.findViewById(R.id.btn_submit).performClick(); // tapped again before the answer
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        // The server's message is shown with a leading space, the way the app joins it into the
        // toast.
        assertEquals(" 用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // A failed login saves nothing, so the saved user name stays empty.
        assertEquals("", new UserInfoSharedPreferences(app).getUserName());
        // Every dialog opened for the request, including any for the second tap, must be closed
        // after the error.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
