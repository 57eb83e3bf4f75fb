/*
 * Tests the bookings list of member uid 2, whose pager holds a current tab and a finished tab,
 * each with its own ListView and PullToRefreshView. The test pages with the footer, races a header
 * reload against switching tabs, loads an empty next page, refreshes offline, and opens a finished
 * row. status builds a row view straight from the adapter to read its status label without
 * scrolling.
 */
package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import adrian.yali.sh.appointment.data.AppointmentObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class AppointmentListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String status(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the label does not depend
        // on what the ListView has laid out.
        return Backend.text(list.getAdapter().getView(position, null, list), R.id.tv_appointment_list_lv_item_status);
    }

    @Test
    public void waitingAndFinishedBookingsArePagedInTwoTabsAndOpen() throws Exception {
        Backend.start(app);
        Backend.login(app, "newbie", "newbie123"); // uid 2: bookings 5, 6, 7 waiting or accepted, 8, 9 finished
        AppointmentListActivity activity = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent(app, AppointmentListActivity.class)).setup().get();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.page);
        View nowPage = pager.getChildAt(0), finishPage = pager.getChildAt(1);
        ListView now = (ListView) nowPage.findViewById(R.id.lv_appointment_list);
        ListView finished = (ListView) finishPage.findViewById(R.id.lv_appointment_list);
        // Each tab's first page holds two bookings; the third current booking arrives only with
        // the footer load below.
        Backend.await(() -> now.getCount() == 2 && finished.getCount() == 2);
        assertEquals("待确认", status(now, 0));
        assertEquals("已确认", status(now, 1));
        PullToRefreshView nowPull = (PullToRefreshView) nowPage.findViewById(R.id.pull_refresh_view);
        PullToRefreshView finishPull = (PullToRefreshView) finishPage.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(nowPull);
        Backend.await(() -> now.getCount() == 3);

        activity.findViewById(R.id.tv_appointment_list_finish).performClick();
        // Pulled down, then to the other tab and back before the reload is in: it is loaded once.
        Backend.dragWhile(finished, () -> activity.onHeaderRefresh(finishPull));
        activity.findViewById(R.id.tv_appointment_list_now).performClick();
        activity.findViewById(R.id.tv_appointment_list_finish).performClick();
        Backend.await(() -> finished.getCount() == 2);
        // An empty next page, or a refresh offline, closes the footer or header and says why.
        finishPull.scrollTo(0, 60);
        activity.onFooterRefresh(finishPull);
        Backend.await(() -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, finishPull.getScrollY());
        assertEquals(2, finished.getCount());
        // A null active network makes the app see no connection for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        nowPull.scrollTo(0, -60);
        Backend.dragWhile(now, () -> activity.onHeaderRefresh(nowPull));
        Backend.await(() -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, nowPull.getScrollY());

        assertEquals("已评价", status(finished, 0));
        // Position 1 of the finished tab is booking 8, which the row click passes whole as the
        // appointmentObj extra.
        finished.performItemClick(null, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointmentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, ((AppointmentObj) next.getSerializableExtra("appointmentObj")).getId());
    }
}
