/*
 * Drives the registration screen under Robolectric against the stub backend that Backend.start
 * brings up, and reads that backend's Store directly to get SMS codes and check member rows. The
 * first test runs the whole path: the login screen starts registration for a result, a code is
 * requested and then submitted, and the registration result is fed back to the login screen, which
 * must finish with 1. The second test checks that local validation stops empty or mismatched input
 * before any request is sent. It also checks that a phone already held by a member is refused and
 * adds no row.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.Map;

import stubserver.Store;
import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegistrtionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the store is kept so the tests can read what the server wrote.
        store = Backend.start(app).store;
    }

    /**
     * Fills all five fields and taps submit. The email is always the same fixed address, so
     * callers only vary the phone, the passwords and the SMS code.
     */
    private void submit(RegistrtionActivity reg, String tel, String pass, String sure, String sms) {
        ((EditText) reg.findViewById(R.id.ed_tel)).setText(tel);
        ((EditText) reg.findViewById(R.id.ed_passwords)).setText(pass);
        ((EditText) reg.findViewById(R.id.ed_sure_passwords)).setText(sure);
        ((EditText) reg.findViewById(R.id.ed_emails)).setText("new@example.com");
        ((EditText) reg.findViewById(R.id.ed_sure_sms)).setText(sms);
        reg.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void newMemberRegistersWithTheSmsCodeAndTheLoginScreenLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_registration).performClick();
        // The intent is taken from what the login screen started, not built here, so registration
        // gets the extras login gave it. The same intent is later passed to receiveResult so the
        // result matches that request.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegistrtionActivity reg = Robolectric.buildActivity(RegistrtionActivity.class, toRegister).setup().get();
        ((EditText) reg.findViewById(R.id.ed_tel)).setText("13900000410");
        reg.findViewById(R.id.btn_sms).performClick();
        // The SMS request is asynchronous, so await polls until a toast has appeared.
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        // The expected toast is the app's send_success string followed by a space and the server's
        // message.
        assertEquals(app.getString(R.string.send_success) + " 验证码已发送", ShadowToast.getTextOfLatestToast());

        // The code is read straight from the stub's sms_codes row for this phone, as a user would
        // read it from the SMS.
        submit(reg, "13900000410", "reg410", "reg410", String.valueOf(store.find("sms_codes", "phone", "13900000410").get("code")));
        Backend.await(reg::isFinishing);
        // Result code 2 is how registration reports a new member to its caller.
        assertEquals(2, shadowOf(reg).getResultCode());
        Map<String, Object> member = store.find("members", "username", "13900000410");
        assertEquals("reg410", member.get("password"));
        // String.valueOf keeps the check the same whether the store holds is_phone as a number or
        // as a string.
        assertEquals("1", String.valueOf(member.get("is_phone")));

        // Hands result 2 and the registration's result intent back to the login screen, which then
        // finishes on its own with result 1.
        shadowOf(login).receiveResult(toRegister, 2, shadowOf(reg).getResultIntent());
        Backend.await(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void emptyOrMismatchedFieldsSendNothingAndATakenPhoneIsRefused() throws Exception {
        RegistrtionActivity reg = Robolectric.buildActivity(RegistrtionActivity.class).setup().get();
        // Each of these three submits fails one local check in turn: empty phone, passwords that
        // differ, and empty SMS code. The toast is shown at once, so no await is needed.
        submit(reg, "", "a1", "a1", "123456");
        assertEquals(app.getString(R.string.please_input_tel), ShadowToast.getTextOfLatestToast());
        submit(reg, "13900000411", "a1", "b2", "123456");
        assertEquals(app.getString(R.string.sure_new_password_no_collocation), ShadowToast.getTextOfLatestToast());
        submit(reg, "13900000411", "a1", "a1", "");
        assertEquals(app.getString(R.string.input_sure_new_sms), ShadowToast.getTextOfLatestToast());
        // No member row for this phone shows that none of the three refused attempts reached the
        // server.
        assertNull(store.find("members", "phone", "13900000411"));

        int members = store.rows("members").size();
        // This phone already belongs to a member in the store. The other fields pass local
        // validation, so the request is really sent.
        submit(reg, "13800138000", "a1", "a1", "123456");
        // Four toasts in all: the three validation messages plus the server's refusal.
        Backend.await(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("该用户名或手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(members, store.rows("members").size());
    }
}
