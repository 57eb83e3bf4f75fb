/*
 * Robolectric tests for the product-appointment screen, which shows a member's appointments in two
 * tabs: index 0 is waiting (未到货) and index 1 is arrived (已到货). Each test logs in through Backend
 * and opens the screen with Backend.productAppointments. Rows are read per tab with
 * Backend.appointmentRows(activity, tab, count) and appear as "name【stock】 status". The pull-down
 * and pull-up handlers are called directly, with the tab's pull view.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
        // The member "demo" has exactly one appointment in each tab.
        Backend.login(app, "demo", "demo123");
        Activity activity = Backend.productAppointments();
        assertEquals(List.of("头戴耳机【无货】 未到货"), Backend.appointmentRows(activity, 0, 1));
        assertEquals(List.of("蓝牙耳机【有货】 已到货"), Backend.appointmentRows(activity, 1, 1));
        // a pull-down empties the arrived list, which is told so at once; its tab, picked before
        // the reload is back, loads it once more: still one row
        ListView arrived = Backend.tab(activity, 1).findViewById(R.id.lv_appointment_list);
        ((ProductAppointmentListActivity) activity).onHeaderRefresh(Backend.tab(activity, 1).findViewById(R.id.pull_refresh_view));
        // ListView keeps its own item count, which changes only when the adapter notifies it.
        // Equal counts right after the call show that the clear was announced at once.
        assertEquals(arrived.getAdapter().getCount(), arrived.getCount());
        // Tapping this label picks the arrived tab, which reloads before the pull-down reply has
        // arrived. The list must still hold one row, not two.
        activity.findViewById(R.id.tv_appointment_list_finish).performClick();
        assertEquals(List.of("蓝牙耳机【有货】 已到货"), Backend.appointmentRows(activity, 1, 1));
        // The sleep lets the background replies arrive. Idling the main looper then runs their
        // posted updates, after which the label reads the arrived title with the row count, e.g.
        // "...(1)".
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.appointment_list_title_hasproduct) + "(1)",
                Backend.text(activity, R.id.tv_appointment_list_finish));
        // Row 0 of the arrived list opens ProductDetailViewActivity with product id "7" as the
        // "id" extra.
        arrived.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void pullUpLoadsTheNextPageAndAnEmptyPullEnds() throws Exception {
        // For "booker" the first page holds 20 waiting rows. A pull-up appends the next page,
        // whose first row lands at index 20.
        Backend.login(app, "booker", "booker601");
        Activity activity = Backend.productAppointments();
        Backend.appointmentRows(activity, 0, 20);
        ((ProductAppointmentListActivity) activity).onFooterRefresh(Backend.tab(activity, 0).findViewById(R.id.pull_refresh_view));
        assertEquals("头戴耳机【无货】 未到货", Backend.appointmentRows(activity, 0, 21).get(20));

        // the arrived tab is empty: a pull-down gets an empty page and must end its spinner
        Backend.pullDownEnds(Backend.tab(activity, 1).findViewById(R.id.pull_refresh_view));
    }
}
