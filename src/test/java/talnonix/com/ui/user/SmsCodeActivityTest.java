/*
 * Binds a phone for a member whose phone is not verified. The member logs in, and SmsCodeActivity
 * is opened with phone and uid extras as text. A code is requested for the new number and the code
 * the stub stored is submitted. The screen must then finish with result 1, and the member row must
 * hold the new phone with is_phone set to 1.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.api.user.UserDataObject;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void memberWithoutAPhoneBindsOneAndTheScreenReturnsOne() throws Exception {
        Store store = Backend.start(app).store;
        UserDataObject user = Backend.login(app, "binder", "bind402");
        // as UserLoginActivity opens it for a member whose phone is not verified
        Intent intent = new Intent(app, SmsCodeActivity.class)
                .putExtra("phone", "" + user.getPhone()).putExtra("uid", "" + user.getUid());
        SmsCodeActivity bind = Robolectric.buildActivity(SmsCodeActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_tel)).setText("13900000402");
        bind.findViewById(R.id.btn_sms).performClick();
        // The test waits on the store row, not on a toast, since the code request runs
        // asynchronously.
        Backend.await(() -> store.find("sms_codes", "phone", "13900000402") != null);
        String code = String.valueOf(store.find("sms_codes", "phone", "13900000402").get("code"));
        ((EditText) bind.findViewById(R.id.ed_sure_sms)).setText(code);
        bind.findViewById(R.id.btn_submit).performClick();
        Backend.await(bind::isFinishing);

        // Result 1 tells the caller that the binding succeeded.
        assertEquals(1, shadowOf(bind).getResultCode());
        Map<String, Object> member = store.find("members", "uid", 402);
        assertEquals("13900000402", member.get("phone"));
        // String.valueOf makes the check independent of whether is_phone is stored as a number or
        // text.
        assertEquals("1", String.valueOf(member.get("is_phone")));
    }
}
