/*
 * Tests of the address list screen in its two modes: managing addresses, which is the default, and
 * choosing one, when the intent sets isManager to false. Each test creates a member, seeds named
 * addresses through Backend, builds the activity, and waits for the expected number of list rows.
 * It then acts through clicks or synthetic touch events and checks the screen, the toasts, and the
 * server's stored rows. As the assertions show, a trailing "*" on a seeded name marks the default
 * address; it is shown without the star and listed first.
 */
package talnonix.com.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import talnonix.com.Backend;
import talnonix.com.api.order.AddressObject;

@RunWith(RobolectricTestRunner.class)
public class AddresManageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** Presses the list at height y for ms milliseconds, as a finger does. */
    private static void press(ListView list, float y, long ms) {
        // The down and up events share one down time, as a single gesture's events do. The press
        // length is made by advancing the main looper between them.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Idling the main looper for ms lets the list's long-press check come due while the finger
        // is still down: 1000 ms in the test outlasts the platform's long-press timeout, and 50 ms
        // does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 100, y, 0));
        // The extra half second runs whatever the release posted, such as the click or the dialog,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void manageListMarksTheDefaultSetsAnotherAndDeletesAfterConfirm() throws Exception {
        // Map.of() gives the member no extra fields.
        int uid = Backend.member(app, Map.of());
        Backend.addAddresses(uid, "甲", "乙*");
        AddresManageActivity activity = Robolectric.buildActivity(AddresManageActivity.class,
                new Intent(app, AddresManageActivity.class)).setup().get();
        ListView list = Backend.addressList(activity, 2);
        assertEquals("乙", Backend.realname(list, 0));
        assertEquals("广东省广州市天河区乙路1号",
                Backend.text(list.getChildAt(0), R.id.tv_address));
        // The starred seed, 乙, is listed first and is the only row with its default box checked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_addressmanage_default_address)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_addressmanage_default_address)).isChecked());

        // Ticking the second row's box saves 甲 as the default. The list is then reloaded in the
        // new order, so 甲 moves to row 0.
        list.getChildAt(1).findViewById(R.id.cb_addressmanage_default_address).performClick();
        Backend.await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> "甲".equals(Backend.realname(list, 0)));

        // After the reorder, row 1 is 乙. Delete asks first, and only the dialog's positive button
        // removes the row.
        list.getChildAt(1).findViewById(R.id.btn_addressmanage_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.addressList(activity, 1);
        assertEquals("甲", Backend.realname(list, 0));
        assertEquals(app.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.addresses(uid).size());
        // The one remaining row keeps is_default 1 on the server.
        assertEquals(1, Backend.addresses(uid).get(0).get("is_default"));
    }

    @Test
    public void selectListDeletesBySwipeAndHandsTheTappedAddressBack() throws Exception {
        int uid = Backend.member(app, Map.of());
        Backend.addAddresses(uid, "丙*", "丁");
        AddresManageActivity activity = Robolectric.buildActivity(AddresManageActivity.class,
                new Intent(app, AddresManageActivity.class).putExtra("isManager", false)).setup().windowFocusChanged(true).get();
        ListView list = Backend.addressList(activity, 2);

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The swipe goes from x 300 to 0 on the first row's centre line. It moves in steps of 40
        // (280, 240, … 0) at times t+20 to t+300, then releases at t+400.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 0; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A positive horizontal scroll means the row slid left to show its hidden second part. The
        // first child of that part is tapped next, and it deletes 丙 with no confirm dialog.
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        Backend.addressList(activity, 1);
        assertEquals("丁", Backend.realname(list, 0));
        assertEquals(1, Backend.addresses(uid).size());

        // a long press asks before deleting and selects nothing; a tap selects
        press(list, y, 1000);
        // The long press opened a dialog but did not finish the screen. The negative button closes
        // it and keeps the address.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        press(list, y, 50);
        assertTrue(activity.isFinishing());
        // A short tap finishes with result code 1 and returns the tapped address as the
        // serializable extra "select_address". Its address field holds only the street part, with
        // no region text.
        assertEquals(1, shadowOf(activity).getResultCode());
        AddressObject chosen = (AddressObject) shadowOf(activity).getResultIntent().getSerializableExtra("select_address");
        assertEquals(Backend.addresses(uid).get(0).get("id"), chosen.getId());
        assertEquals("丁路1号", chosen.getAddress());
    }
}
