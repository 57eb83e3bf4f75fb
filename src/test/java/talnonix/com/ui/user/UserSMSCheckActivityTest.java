/*
 * Covers the forgotten-password flow. UserSMSCheckActivity requests a code and submits it, then
 * starts ModiflyPasswordActivity for a result. The test drives that screen, feeds its result 0
 * back, and checks that the first screen finishes. Member 401 must then be able to log in with the
 * new password. A second test checks that an empty phone is refused locally and that a wrong code
 * shows the server's message and opens nothing.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
public class UserSMSCheckActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private UserSMSCheckActivity check;

    @Before
    public void setUp() throws Exception {
        store = Backend.start(app).store;
        // A new check screen is built for every test, after the backend is up.
        check = Robolectric.buildActivity(UserSMSCheckActivity.class).setup().get();
    }

    /**
     * Sets the text of the EditText with the given id in any activity.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheMemberLogsInWithIt() throws Exception {
        fill(check, R.id.ed_tel, "13900000401");
        check.findViewById(R.id.btn_sms).performClick();
        Backend.await(() -> store.find("sms_codes", "phone", "13900000401") != null);
        fill(check, R.id.ed_sure_sms, String.valueOf(store.find("sms_codes", "phone", "13900000401").get("code")));
        check.findViewById(R.id.btn_submit).performClick();
        // Verifying the code is asynchronous. peek leaves the started intent in place so the get
        // below still returns it.
        Backend.await(() -> shadowOf(check).peekNextStartedActivityForResult() != null);

        Intent toReset = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(ModiflyPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        ModiflyPasswordActivity reset = Robolectric.buildActivity(ModiflyPasswordActivity.class, toReset).setup().get();
        fill(reset, R.id.edit_modify_new_pass, "new401");
        fill(reset, R.id.edit_modify_re_new_pass, "new401");
        reset.findViewById(R.id.btn_modify_pass).performClick();
        Backend.await(reset::isFinishing);
        // The reset screen reports success with result code 0, and that is what the check screen
        // expects back.
        assertEquals(0, shadowOf(reset).getResultCode());
        // After receiving result 0, the check screen finishes at once, so no await is needed.
        shadowOf(check).receiveResult(toReset, 0, null);
        assertTrue(check.isFinishing());
        // Logging in with the new password as member 401 proves the reset was stored.
        assertEquals(401, Backend.login(app, "forgetful", "new401").getUid());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        // With every field empty, the phone is checked first.
        check.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.please_input_tel), ShadowToast.getTextOfLatestToast());
        fill(check, R.id.ed_tel, "13900000401");
        // A code the store never issued for this phone.
        fill(check, R.id.ed_sure_sms, "000000");
        check.findViewById(R.id.btn_submit).performClick();
        // Two toasts: the earlier local one plus the server's refusal.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(" 验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // No screen is started when the code is wrong.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
