/*
 * Robolectric tests of the leave-a-message screen, opened the way the React home's MessageAdd link
 * opens it. Each test fills the four fields through `submit`, clicks the submit view and reads the
 * latest toast. It then asks the stub server's web_messages table what was stored. Logged in, the
 * screen must prefill the member's name and phone and save exactly one row. Logged out, each
 * invalid combination must show its own message and store nothing.
 */
package talnonix.com.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.facebook.react.bridge.WritableNativeMap;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.controller.react.JumpUtil;

@RunWith(RobolectricTestRunner.class)
public class LeaveWordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LeaveWordActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test meets the backend already started and `open` can
        // route the jump through it.
        Backend.start(app);
    }

    /** Opens the screen as the React home's MessageAdd link does. */
    private void open() {
        WritableNativeMap jump = new WritableNativeMap();
        jump.putString("controller", "MessageAdd");
        // `jumpData` starts the screen from the application context. The next line pops that
        // recorded intent and builds the activity from it, so any extras the jump adds reach
        // `onCreate`.
        new JumpUtil(app).jumpData(jump);
        activity = Robolectric.buildActivity(LeaveWordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Returns the toast shown right after the click. This only catches messages raised
     * synchronously; the asynchronous save is awaited separately in the test.
     */
    private String submit(String name, String phone, String email, String message) {
        field(R.id.ed_name).setText(name);
        field(R.id.ed_tel).setText(phone);
        field(R.id.ed_emails).setText(email);
        field(R.id.ed_suggest).setText(message);
        activity.findViewById(R.id.tv_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the stored rows whose message column equals the given text. An empty list means
     * nothing with that text was saved.
     */
    private static List<Map<String, Object>> saved(String message) throws Exception {
        return StubServer.start(StubServer.PORT).store.where("web_messages", "message", message);
    }

    @Test
    public void theMembersNameAndPhoneAreFilledAndTheMessageIsSaved() throws Exception {
        Backend.login(app, "demo", "demo123");
        open();
        assertEquals("张三", field(R.id.ed_name).getText().toString());
        assertEquals("13800138000", field(R.id.ed_tel).getText().toString());

        // `nanoTime` makes the text unique, so the lookup below matches only this test's row and
        // the size check of 1 holds across runs.
        String message = "留言 " + System.nanoTime();
        submit("张三", "13800138000", "demo@example.com", message);
        // The save finishes off the click's thread, so the test waits for the success toast before
        // querying the store.
        Backend.await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> rows = saved(message);
        assertEquals(1, rows.size());
        assertEquals("张三", rows.get(0).get("realname"));
        assertEquals("13800138000", rows.get(0).get("phone"));
        assertEquals("demo@example.com", rows.get(0).get("email"));
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() throws Exception {
        open();
        assertEquals("", field(R.id.ed_name).getText().toString());
        // Each submit starts from a valid set and breaks one thing, so each message checks one
        // rule. The order is name, phone, message, phone format, then email format.
        String message = "不该保存 " + System.nanoTime();
        assertEquals(app.getString(R.string.please_input_name), submit("", "13800138000", "", message));
        assertEquals(app.getString(R.string.please_input_tel), submit("王五", "", "", message));
        assertEquals(app.getString(R.string.please_input_your_suggest), submit("王五", "13800138000", "", ""));
        // Ten digits, one short of the eleven-digit number accepted above, so only the
        // phone-format rule fails.
        assertEquals(app.getString(R.string.please_input_sure_tel), submit("王五", "1380013800", "", message));
        assertEquals(app.getString(R.string.please_input_sure_email), submit("王五", "13800138000", "wang@", message));
        // Only submissions carrying the unique text can match. The empty-message submit above is
        // therefore not covered by this lookup.
        assertTrue(saved(message).isEmpty());
    }
}
