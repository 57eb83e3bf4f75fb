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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProductAppointmentListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** Opened as MoreActivity opens it, with no extras. */
    static Activity open() {
        return Robolectric.buildActivity(ProductAppointmentListActivity.class).setup().get();
    }

    /** The pages of the tab ViewPager: 0 waiting, 1 arrived. */
    static ViewGroup tab(Activity activity, int index) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.page)).getChildAt(index);
    }

    /** "name【有货/无货】 status" of each row of a tab, once it holds count rows. */
    static List<String> rows(Activity activity, int index, int count) throws InterruptedException {
        Backend.await(() -> tab(activity, index) != null);
        ListView list = tab(activity, index).findViewById(R.id.lv_appointment_list);
        Backend.await(() -> list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_appointment_list_lv_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_appointment_list_lv_item_status)).getText());
        }
        return rows;
    }

    @Test
    public void waitingAndArrivedTabsAndARowOpensItsProduct() throws Exception {
        Backend.login(app, "demo", "demo123");
        Activity activity = open();
        assertEquals(List.of("头戴耳机【无货】 未到货"), rows(activity, 0, 1));
        assertEquals(List.of("蓝牙耳机【有货】 已到货"), rows(activity, 1, 1));
        activity.findViewById(R.id.tv_appointment_list_finish).performClick();
        assertEquals(app.getString(R.string.appointment_list_title_hasproduct) + "(1)",
                ((TextView) activity.findViewById(R.id.tv_appointment_list_finish)).getText().toString());
        ListView arrived = tab(activity, 1).findViewById(R.id.lv_appointment_list);
        arrived.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void pullUpLoadsTheNextPageAndAnEmptyPullEnds() throws Exception {
        Backend.login(app, "booker", "booker601");
        Activity activity = open();
        rows(activity, 0, 20);
        ((ProductAppointmentListActivity) activity).onFooterRefresh(tab(activity, 0).findViewById(R.id.pull_refresh_view));
        assertEquals("头戴耳机【无货】 未到货", rows(activity, 0, 21).get(20));

        // the arrived tab is empty: a pull-down gets an empty page and must end its spinner
        ViewGroup pull = tab(activity, 1).findViewById(R.id.pull_refresh_view);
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
