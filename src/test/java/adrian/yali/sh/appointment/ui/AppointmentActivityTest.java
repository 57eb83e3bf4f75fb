/*
 * Tests the booking form against a stub server, with the demo member logged in and company 11
 * passed as the companyObj extra. setUp starts the backend before logging in and building the
 * activity, so the form can prefill from the member record. bookings reads company 11's
 * company_services rows to check what the server stored. One test books a time from the picker,
 * and the other checks that each empty field is refused before any request is made.
 */
package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import adrian.yali.sh.appointment.data.AppointmentData;
import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.common.util.TextUtil;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppointmentActivity activity;
    private EditText contact, tel, time;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
        Backend.login(app, "demo", "demo123");
        activity = Robolectric.buildActivity(AppointmentActivity.class, new Intent(app, AppointmentActivity.class)
                .putExtra("companyObj", new AppointmentData().getCompanyDetailData(11))).setup().get();
        contact = (EditText) activity.findViewById(R.id.edit_appointment_username);
        tel = (EditText) activity.findViewById(R.id.edit_appointment_tel);
        time = (EditText) activity.findViewById(R.id.edit_appointment_time);
    }

    private List<Map<String, Object>> bookings() {
        return server.store.where("company_services", "company_id", 11);
    }

    /**
     * Asserts right after the click without waiting, so it fits only validation messages shown
     * before any request.
     */
    private void submit(String toast) {
        activity.findViewById(R.id.btn_appointment_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedTimeIsBookedAndMyBookingsOpen() throws Exception {
        Map<String, Object> demo = server.store.find("members", "uid", 1);
        assertEquals(demo.get("realname"), contact.getText().toString());
        assertEquals(demo.get("phone"), tel.getText().toString());
        time.performClick();
        // Taken before the picker is confirmed and formatted to the minute, the way the field
        // shows it; the assertion below expects the picker's untouched choice to match it.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pickerview_sure).performClick();
        assertEquals(now, time.getText().toString());

        activity.findViewById(R.id.btn_appointment_submit).performClick();
        // Waits for the activity to finish, which follows the server's answer, before reading the
        // toast and the list screen it started.
        Backend.await(() -> activity.isFinishing());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppointmentListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The newest row is taken as the one just made: uid 1, status 0, and an ordertime equal to
        // the picked text converted by dateTolong.
        Map<String, Object> booking = bookings().get(bookings().size() - 1);
        assertEquals(1, booking.get("uid"));
        assertEquals(0, booking.get("status"));
        assertEquals(new TextUtil().dateTolong(now), booking.get("ordertime"));
    }

    @Test
    public void anEmptyContactPhoneOrTimeIsRefusedAndNothingIsSent() throws Exception {
        int before = bookings().size();
        contact.setText("");
        submit("联系人不能为空！");
        contact.setText("张三");
        tel.setText("");
        submit("联系电话不能为空！");
        tel.setText("13800138000");
        // Contact and phone are filled by now, so the empty time field is the check left to fail.
        submit("预约时间不能为空！");
        // The short sleep gives any stray request time to reach the server before the rows are
        // counted again.
        Thread.sleep(200);
        assertEquals(before, bookings().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
