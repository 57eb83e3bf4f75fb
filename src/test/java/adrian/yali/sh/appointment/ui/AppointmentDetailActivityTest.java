/*
 * Tests the booking detail screen through its status-driven button. A waiting booking offers 取消预约
 * and ends with status 4. An accepted booking offers 确认完成, then 评价, which opens the comment
 * screen. open starts the stub server, builds the activity from the same booking data the list
 * passes, and waits until the reload sets the expected button text. status reads a booking's
 * stored status.
 */
package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import adrian.yali.sh.appointment.data.*;
import stubserver.StubServer;
import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppointmentDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    /** The detail of booking `id`, opened as the bookings list opens it, once the reload shows `button`. */
    private ActivityController<AppointmentDetailActivity> open(int id, String button) throws Exception {
        server = Backend.start(app);
        ActivityController<AppointmentDetailActivity> controller = Robolectric.buildActivity(AppointmentDetailActivity.class,
                new Intent(app, AppointmentDetailActivity.class).putExtra("appointmentObj", new AppointmentData().getAppointmentDetailData(id))).setup();
        Button submit = (Button) controller.get().findViewById(R.id.btn_appointment_detail_submit);
        // Waiting on the button text ties the test to the reload finishing, not just to the first
        // layout.
        Backend.await(() -> button.equals(submit.getText().toString()));
        return controller;
    }

    private Object status(int id) {
        return server.store.find("company_services", "id", id).get("status");
    }

    @Test
    public void aWaitingBookingShowsEachTimeInItsFieldCallsAndIsCancelled() throws Exception {
        AppointmentDetailActivity activity = open(1, "取消预约").get();
        AppointmentObj booking = new AppointmentData().getAppointmentDetailData(1);
        assertEquals(booking.getOrdertime(), Backend.text(activity, R.id.tv_appointment_detail_time));
        assertEquals(booking.getAddtime(), Backend.text(activity, R.id.tv_appointment_detail_addtime));
        activity.findViewById(R.id.btn_appointment_detail_tel).performClick();
        // The expected string holds the shown number, the CALL action and a tel: URI for the same
        // phone, so one assertion checks both the sheet and the call.
        assertEquals("13800138000 android.intent.action.CALL tel:13800138000", Backend.sheetCall(app));
        activity.findViewById(R.id.btn_appointment_detail_submit).performClick();
        TextView state = (TextView) activity.findViewById(R.id.tv_appointment_detail_status);
        Backend.await(() -> "已取消".equals(state.getText().toString()));
        // The stored status after cancelling is 4, matching the 已取消 label the test waited for.
        assertEquals(4, status(1));
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_appointment_detail_submit).getVisibility());
    }

    @Test
    public void anAcceptedBookingIsFinishedThenCommentedAndTheDetailShowsTheComment() throws Exception {
        ActivityController<AppointmentDetailActivity> controller = open(2, "确认完成");
        AppointmentDetailActivity activity = controller.get();
        Button submit = (Button) activity.findViewById(R.id.btn_appointment_detail_submit);
        submit.performClick();
        Backend.await(() -> "评价".equals(submit.getText().toString()));
        // After 确认完成 the stored status is 2, and the same button has turned into 评价.
        assertEquals(2, status(2));

        submit.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The order id travels as a String extra, so "2" is compared, not the int 2.
        assertEquals("2", next.getStringExtra("orderId"));
        // Pausing and stopping the detail puts it in the background while the comment screen is on
        // top, so the restart below runs its return path.
        controller.pause().stop();
        AppointmentCommentActivity comment = Robolectric.buildActivity(AppointmentCommentActivity.class, next).setup().get();
        ((RatingBar) comment.findViewById(R.id.rating_rb_star)).setRating(5);
        ((EditText) comment.findViewById(R.id.rating_edit_remark)).setText("师傅很专业");
        comment.findViewById(R.id.rating_btn_submit).performClick();
        Backend.await(() -> comment.isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Returning to the detail should reload the booking; the comment block shows once that
        // reload brings the new remark, a rating of 5 and a hidden submit button.
        controller.restart().start().resume();
        TextView text = (TextView) activity.findViewById(R.id.tv_comment_content);
        Backend.await(() -> text.getVisibility() == View.VISIBLE);
        assertEquals("师傅很专业", text.getText().toString());
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.rating_rb_star)).getRating(), 0f);
        assertEquals(View.GONE, submit.getVisibility());
        // Checks the server side too: the newest company_comments row for company 2 holds the
        // remark as assess.
        List<Map<String, Object>> comments = server.store.where("company_comments", "company_id", 2);
        assertEquals("师傅很专业", comments.get(comments.size() - 1).get("assess"));
    }
}
