package talnonix.com.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.api.order.AddressObject;

@RunWith(RobolectricTestRunner.class)
public class AddresManageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** A member of the test's own, logged in, with one address per name (in this order; "*" = default). */
    static int member(Context context, String... names) throws Exception {
        Store store = StubServer.start(StubServer.PORT).store;
        Map<String, Object> row = store.find("members", "uid", 1);
        String username = "addr" + System.nanoTime();
        row.remove("uid");
        row.put("username", username);
        row.put("signs", "");
        row.put("member_auth", "");
        int uid = (Integer) store.insert("members", "uid", row).get("uid");
        for (String name : names) {
            Map<String, Object> address = new HashMap<String, Object>();
            address.put("uid", uid);
            address.put("realname", name.replace("*", ""));
            address.put("phone", "13900000001");
            address.put("province", 1);
            address.put("city", 11);
            address.put("zone", 111);
            address.put("address", name.replace("*", "") + "路1号");
            address.put("city_region", "广东省广州市天河区");
            address.put("is_default", name.endsWith("*") ? 1 : 0);
            store.insert("addresses", "id", address);
        }
        Backend.login(context, username, "demo123");
        return uid;
    }

    static List<Map<String, Object>> addresses(int uid) throws Exception {
        return StubServer.start(StubServer.PORT).store.where("addresses", "uid", uid);
    }

    static ListView loaded(AddresManageActivity activity, int count) throws Exception {
        ListView list = activity.findViewById(R.id.lv_address);
        Backend.await(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_realname)).getText().toString();
    }

    @Test
    public void manageListMarksTheDefaultSetsAnotherAndDeletesAfterConfirm() throws Exception {
        int uid = member(app, "甲", "乙*");
        AddresManageActivity activity = Robolectric.buildActivity(AddresManageActivity.class,
                new Intent(app, AddresManageActivity.class)).setup().get();
        ListView list = loaded(activity, 2);
        assertEquals("乙", name(list, 0));
        assertEquals("广东省广州市天河区乙路1号",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_addressmanage_default_address)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_addressmanage_default_address)).isChecked());

        list.getChildAt(1).findViewById(R.id.cb_addressmanage_default_address).performClick();
        Backend.await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> "甲".equals(name(list, 0)));

        list.getChildAt(1).findViewById(R.id.btn_addressmanage_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(activity, 1);
        assertEquals("甲", name(list, 0));
        assertEquals(app.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses(uid).size());
        assertEquals(1, addresses(uid).get(0).get("is_default"));
    }

    @Test
    public void selectListDeletesBySwipeAndHandsTheTappedAddressBack() throws Exception {
        int uid = member(app, "丙*", "丁");
        AddresManageActivity activity = Robolectric.buildActivity(AddresManageActivity.class,
                new Intent(app, AddresManageActivity.class).putExtra("isManager", false)).setup().get();
        ListView list = loaded(activity, 2);

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 0; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        loaded(activity, 1);
        assertEquals("丁", name(list, 0));
        assertEquals(1, addresses(uid).size());

        View only = list.getChildAt(0);
        list.performItemClick(only, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        AddressObject chosen = (AddressObject) shadowOf(activity).getResultIntent().getSerializableExtra("select_address");
        assertEquals(addresses(uid).get(0).get("id"), chosen.getId());
        assertEquals("丁路1号", chosen.getAddress());
    }
}
