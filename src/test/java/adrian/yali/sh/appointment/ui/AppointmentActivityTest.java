package adrian.yali.sh.appointment.ui;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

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

    @Test
    public void aPickedTimeIsBookedAndMyBookingsOpen() throws Exception {
        assertEquals("张三", contact.getText().toString());
        assertEquals("13800138000", tel.getText().toString());
        time.performClick();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pickerview_sure).performClick();
        assertEquals(now, time.getText().toString());

        activity.findViewById(R.id.btn_appointment_submit).performClick();
        Backend.await(() -> activity.isFinishing());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppointmentListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> booking = bookings().get(bookings().size() - 1);
        assertEquals(1, booking.get("uid"));
        assertEquals(0, booking.get("status"));
        assertEquals(new TextUtil().dateTolong(now), booking.get("ordertime"));
    }

    @Test
    public void anEmptyContactPhoneOrTimeIsRefusedAndNothingIsSent() throws Exception {
        int before = bookings().size();
        contact.setText("");
        activity.findViewById(R.id.btn_appointment_submit).performClick();
        assertEquals("联系人不能为空！", ShadowToast.getTextOfLatestToast());
        contact.setText("张三");
        tel.setText("");
        activity.findViewById(R.id.btn_appointment_submit).performClick();
        assertEquals("联系电话不能为空！", ShadowToast.getTextOfLatestToast());
        tel.setText("13800138000");
        activity.findViewById(R.id.btn_appointment_submit).performClick();
        assertEquals("预约时间不能为空！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(before, bookings().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
