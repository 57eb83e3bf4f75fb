package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProductAppointmentListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    @Test
    public void waitingAndArrivedTabsAndARowOpensItsProduct() throws Exception {
        Backend.login(app, "demo", "demo123");
        Activity activity = Backend.productAppointments();
        assertEquals(List.of("头戴耳机【无货】 未到货"), Backend.appointmentRows(activity, 0, 1));
        assertEquals(List.of("蓝牙耳机【有货】 已到货"), Backend.appointmentRows(activity, 1, 1));
        activity.findViewById(R.id.tv_appointment_list_finish).performClick();
        assertEquals(app.getString(R.string.appointment_list_title_hasproduct) + "(1)",
                Backend.text(activity, R.id.tv_appointment_list_finish));
        ListView arrived = Backend.tab(activity, 1).findViewById(R.id.lv_appointment_list);
        arrived.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void pullUpLoadsTheNextPageAndAnEmptyPullEnds() throws Exception {
        Backend.login(app, "booker", "booker601");
        Activity activity = Backend.productAppointments();
        Backend.appointmentRows(activity, 0, 20);
        ((ProductAppointmentListActivity) activity).onFooterRefresh(Backend.tab(activity, 0).findViewById(R.id.pull_refresh_view));
        assertEquals("头戴耳机【无货】 未到货", Backend.appointmentRows(activity, 0, 21).get(20));

        // the arrived tab is empty: a pull-down gets an empty page and must end its spinner
        ViewGroup pull = Backend.tab(activity, 1).findViewById(R.id.pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 50, move[1], 0));
        }
        String refreshing = app.getString(R.string.pulltorefreshview_refreshing);
        assertTrue(shows(pull, refreshing));
        Backend.await(() -> !shows(pull, refreshing));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
