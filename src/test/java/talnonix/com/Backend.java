package talnonix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.ui.product.ProductAppointmentListActivity;

/**
 * Test helper: the stand-in server in this JVM, the app's settings read as SplashActivity reads
 * them, a wait for work that a background thread hands to the main looper, and the helpers that
 * several test classes share.
 */
public final class Backend {

    public static StubServer start(Context context) throws IOException {
        // The helpers below call StubServer.start on the same port again to reach its store.
        StubServer server = StubServer.start(StubServer.PORT);
        new CommonUtil().baseURL(context);
        // The app's language as at a fresh start (an earlier test's WebSetService may have set the
        // device's), before HttpContentURL fixes it into its URLs on first use.
        CommonUtil.getInstance().lang_id = "1";
        // This only touches HttpContentURL so its URLs are built now, with lang_id "1". The length
        // itself is thrown away.
        HttpContentURL.Login.length();
        return server;
    }

    /** Logs the member in through UserManager, as the login screen does, and waits for the answer. */
    public static UserDataObject login(Context context, String username, String password) throws InterruptedException {
        // One-element arrays let the anonymous callback hand its result to the lambda below.
        final UserDataObject[] user = new UserDataObject[1];
        final String[] failure = new String[1];
        new UserManager(context).login(new UserManager.LoginBack() {
            @Override
            public void onSuccess(UserDataObject userObj) {
                user[0] = userObj;
            }

            @Override
            public void onFail(String msg) {
                failure[0] = msg;
            }
        }, username, password);
        // The answer may arrive through the main looper, which await keeps running.
        await(() -> user[0] != null || failure[0] != null);
        if (user[0] == null) {
            throw new AssertionError("login failed:" + failure[0]);
        }
        return user[0];
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. Each round runs what background threads posted
        // to the main looper, on this thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This checks again after the loop, so a condition that came true in the last round still
        // passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the screen's loading dialog (the latest dialog) is gone. */
    public static void awaitLoaded() throws InterruptedException {
        // A dialog must have been shown: with none, getLatestDialog gives null.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text of TextView id in the view (a row, a header, a dialog). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of TextView id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A member of the test's own, copied from demo (uid 1) with the given columns changed, logged in; gives its uid. */
    public static int member(Context context, Map<String, ?> columns) throws Exception {
        Store store = StubServer.start(StubServer.PORT).store;
        Map<String, Object> row = store.find("members", "uid", 1);
        // nanoTime keeps usernames apart across calls and tests sharing the store.
        String username = "member" + System.nanoTime();
        // Without uid, the insert gives the copy a new uid rather than demo's.
        row.remove("uid");
        row.put("username", username);
        // These are cleared so the copy does not carry demo's values. columns is applied after, so
        // callers can still set them.
        row.put("signs", "");
        row.put("member_auth", "");
        row.putAll(columns);
        int uid = (Integer) store.insert("members", "uid", row).get("uid");
        // This uses demo's password, which the copied row keeps unless columns changes it.
        login(context, username, "demo123");
        return uid;
    }

    /** Gives the member one address per name (in this order; "*" = default). */
    public static void addAddresses(int uid, String... names) throws IOException {
        Store store = StubServer.start(StubServer.PORT).store;
        for (String name : names) {
            Map<String, Object> address = new HashMap<String, Object>();
            address.put("uid", uid);
            // "*" is stripped everywhere, but only a trailing one marks the default. "Li*" gives
            // realname "Li", address "Li路1号", is_default 1.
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
    }

    /** The member's addresses as the server holds them. */
    public static List<Map<String, Object>> addresses(int uid) throws IOException {
        return StubServer.start(StubServer.PORT).store.where("addresses", "uid", uid);
    }

    /** The address list screen's list, once it shows count rows. */
    public static ListView addressList(Activity activity, int count) throws InterruptedException {
        ListView list = activity.findViewById(R.id.lv_address);
        // Both counts are needed: rows read with getChildAt exist only once laid out.
        await(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /** The name in row `row` of the address list. */
    public static String realname(ListView list, int row) {
        return text(list.getChildAt(row), R.id.tv_realname);
    }

    /** The product bookings screen, opened as MoreActivity opens it, with no extras. */
    public static Activity productAppointments() {
        return Robolectric.buildActivity(ProductAppointmentListActivity.class).setup().get();
    }

    /** The pages of the tab ViewPager: 0 waiting, 1 arrived. */
    public static ViewGroup tab(Activity activity, int index) {
        // This is null until the pager has created that page, so callers wait for non-null.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.page)).getChildAt(index);
    }

    /** "name【有货/无货】 status" of each row of a bookings tab, once it holds count rows. */
    public static List<String> appointmentRows(Activity activity, int index, int count) throws InterruptedException {
        await(() -> tab(activity, index) != null);
        ListView list = tab(activity, index).findViewById(R.id.lv_appointment_list);
        await(() -> list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // A fresh view per row (null convertView) reads rows that are not laid out as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_appointment_list_lv_item_name) + " " + text(row, R.id.tv_appointment_list_lv_item_status));
        }
        return rows;
    }

    /** Taps the filter button, then row `position` of the drop-down it opens. */
    public static void pick(Activity activity, int button, int position) throws InterruptedException {
        activity.findViewById(button).performClick();
        ListView rows = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_appointment_company_pop_series);
        await(() -> rows.getCount() > position);
        // No row view is passed. The position doubles as the item id.
        rows.performItemClick(null, position, position);
    }

    /** Opens ChooseCity from the city list and confirms it once its default 广东省 广州市 天河区 is loaded. */
    public static void chooseCity(Activity activity) throws InterruptedException {
        pick(activity, R.id.btn_appointment_company_city, 0);
        // The city dialog is chosen among all shown ones because a loading dialog may be the
        // latest. get() throws when none is shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_choosecity_sure) != null).findFirst().get();
        ListView zones = (ListView) dialog.findViewById(R.id.lv_choosecity_zone);
        // Confirming before the zone list loads would confirm no city.
        await(() -> zones.getCount() > 0);
        dialog.findViewById(R.id.tv_choosecity_sure).performClick();
    }

    /** The names the list page shows (TextView nameId of each row), once it holds `count` rows. */
    public static List<String> names(ListView list, int nameId, int count) throws InterruptedException {
        await(() -> list.getAdapter().getCount() == count && list.getCount() == count);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add(text(list.getAdapter().getView(i, null, list), nameId));
        }
        return names;
    }

    /** Taps the number in the phone sheet that the tel button opened: "number action data" of the call it starts. */
    public static String sheetCall(Context context) {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.actionsheetdialog_content);
        // The number is the sheet's first item.
        TextView number = (TextView) items.getChildAt(0);
        number.performClick();
        Intent call = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        return number.getText() + " " + call.getAction() + " " + call.getData();
    }

    /** Pulls the pull view down past its header as a finger does. */
    private static void pullDown(ViewGroup pull) {
        long t = SystemClock.uptimeMillis();
        // All events share time t: DOWN at y 0, MOVEs every 100 px, then UP at 1000, a 1000 px
        // pull.
        for (int y = 0; y <= 1000; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** Pulls the pull view down, and waits until that refresh has ended. */
    public static void pullDownEnds(ViewGroup pull) throws InterruptedException {
        pullDown(pull);
        TextView header = pull.findViewById(R.id.pull_to_refresh_header_text);
        String refreshing = pull.getContext().getString(R.string.pulltorefreshview_refreshing);
        // This checks right after the UP, so a pull that did not start a refresh fails here rather
        // than timing out below.
        if (!refreshing.contentEquals(header.getText())) {
            throw new AssertionError("no refresh started");
        }
        await(() -> !refreshing.contentEquals(header.getText()));
    }

    /** Waits, without running the main looper, until a background thread has sent `what` to the handler. */
    public static void awaitSent(Handler handler, int what) throws InterruptedException {
        // Unlike await, this leaves the message queued and throws no error: after about 10 s it
        // just returns.
        for (int i = 0; i < 1000 && !handler.hasMessages(what); i++) {
            Thread.sleep(10);
        }
    }

    /** Takes the device offline, then pulls the list down by hand far enough to reload it. */
    public static void pullDownOffline(PullToRefreshView pull) {
        // No active network info makes the device read as offline.
        shadowOf(pull.getContext().getApplicationContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pullDown(pull);
    }

    /** Lays the list out on a small screen, runs the refresh, and drags the rows up before the reload is in. */
    public static void dragWhile(ListView list, Runnable refresh) {
        list.requestLayout();
        // 480×120 px exactly, so only a few rows fit and a 300 px scroll moves them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        refresh.run();
        // The scroll comes before the main looper runs again, so the reload's result is not yet
        // applied.
        list.scrollListBy(300);
    }

    /** Sets column key of row id of the server's table; gives what puts the old value back. */
    public static Runnable change(String table, int id, String key, Object value) throws IOException {
        Store store = StubServer.start(StubServer.PORT).store;
        // The old value is read before the update. Callers run the returned Runnable, e.g. in
        // finally, to restore it.
        Object old = store.find(table, "id", id).get(key);
        store.update(table, "id", id, Collections.singletonMap(key, value));
        return () -> store.update(table, "id", id, Collections.singletonMap(key, old));
    }
}
