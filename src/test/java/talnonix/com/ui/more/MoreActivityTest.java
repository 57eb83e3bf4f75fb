/*
 * Robolectric tests of the member centre (`MoreActivity`). The screen is reached either by a web
 * link URL through `JumpToActivity` or by the React "MemberCenter" jump through `JumpUtil`. The
 * helpers `tap` and `click` fire a grid item, list row or view and return the next intent the
 * application recorded, so each assertion names the screen that one action launched. Tests cover
 * the logged-out header and login redirects, and the logged-in name, avatar, order entries and
 * logout. They also cover the menu rows and their targets, dropping the appointment row by config,
 * and the share chooser with its copied icon.
 */
package talnonix.com.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.facebook.react.bridge.WritableNativeMap;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import adrian.yali.sh.appointment.ui.AppointmentListActivity;
import talnonix.com.Backend;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.react.JumpToActivity;
import talnonix.com.controller.react.JumpUtil;
import talnonix.com.ui.address.AddresManageActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.order.OrderListActivity;
import talnonix.com.ui.product.ProductAppointmentListActivity;
import talnonix.com.ui.user.PersonalInformationActivity;
import talnonix.com.ui.user.ScoreActivity;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MoreActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** A member of the test's own (name 李四, avatar a served 8x8 image), logged in. */
    private void login() throws Exception {
        // Besides logging in, the member's photo path points at an image the stub server serves,
        // which the avatar check waits for.
        Backend.member(app, Map.of("realname", "李四", "photo", "/Uploads/product/p1.png"));
    }

    /** Opens the member centre as a link /Front/Member/index in the web home does. */
    private void open() {
        // `getJumpType` needs an Activity to start from; a bare Robolectric Activity supplies one.
        // The `assertTrue` checks the URL was recognised as a jump.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(JumpToActivity.getInstance().getJumpType(home, CommonUtil.HttpURL + "/Front/Member/index.html"));
        activity = Robolectric.buildActivity(MoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private Intent tap(int viewId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(viewId);
        // Passes the adapter's own row view with position and id both set to the position, so a
        // listener that reads the row, the position or the id sees consistent values.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // `getNextStartedActivity` removes the intent it returns, so consecutive taps each see
        // only their own launch. It returns null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // A null intent, meaning nothing was started, throws here rather than failing the
        // assertion. So does an intent with no explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String name() {
        return Backend.text(activity, R.id.tv_more_username);
    }

    @Test
    public void loggedOutItOffersLoginAndEntriesThatNeedAMemberOpenLogin() {
        open();
        assertEquals(app.getString(R.string.login_registrtion), name());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exitlogin).getVisibility());
        // Logged out, the avatar, all-orders, the first order-status cell and menu rows 0
        // (address) and 5 (score) must all redirect to login.
        assertOpens(UserLoginActivity.class, click(R.id.iv_login));
        assertOpens(UserLoginActivity.class, click(R.id.ll_allorder));
        assertOpens(UserLoginActivity.class, tap(R.id.gv_order, 1));
        assertOpens(UserLoginActivity.class, tap(R.id.lv_more, 0));
        assertOpens(UserLoginActivity.class, tap(R.id.lv_more, 5));
        // leaving a message needs no member
        assertOpens(LeaveWordActivity.class, tap(R.id.lv_more, 1));
    }

    @Test
    public void loggedInItShowsTheMemberItsOrderEntriesOpenTheirScreensAndLogoutClearsIt() throws Exception {
        login();
        WritableNativeMap jump = new WritableNativeMap();
        jump.putString("controller", "MemberCenter");
        assertTrue(new JumpUtil(app).jumpData(jump));
        activity = Robolectric.buildActivity(MoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("李四", name());
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_login);
        // The avatar loads asynchronously. Waiting for an 8-pixel-wide bitmap proves the served
        // 8x8 image replaced whatever was shown first.
        Backend.await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);

        assertOpens(CartsListViewActivity.class, tap(R.id.gv_order, 0));
        // Grid cell 0 opens the cart, so its slot is null and the loop starts at 1. For example,
        // cell 2 must open the order list with status "3". The all-orders link uses "-1".
        String[] status = {null, "0", "3", "4", "5"};
        for (int i = 1; i < 5; i++) {
            Intent order = tap(R.id.gv_order, i);
            assertOpens(OrderListActivity.class, order);
            assertEquals(status[i], order.getStringExtra("status"));
        }
        Intent all = click(R.id.ll_allorder);
        assertOpens(OrderListActivity.class, all);
        assertEquals("-1", all.getStringExtra("status"));
        assertOpens(PersonalInformationActivity.class, click(R.id.ll_more_top_username));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_exitlogin).getVisibility());
        activity.findViewById(R.id.btn_exitlogin).performClick();
        assertEquals(app.getString(R.string.success_exit_login), ShadowToast.getTextOfLatestToast());
        // Logout must clear the stored uid to the empty string, not just the header. Afterwards
        // row 2, personal settings, falls back to login.
        assertEquals("", new UserInfoSharedPreferences(app).getUid());
        assertEquals(app.getString(R.string.login_registrtion), name());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exitlogin).getVisibility());
        assertOpens(UserLoginActivity.class, tap(R.id.lv_more, 2));
    }

    @Test
    public void theMenuRowsOpenTheirScreensAndAboutShowsItsPage() throws Exception {
        login();
        open();
        // Eight rows in this order when appointments are enabled. Row 4, share, is not tapped here
        // because it launches a chooser, not a screen; another test covers it.
        int[] labels = {R.string.address_manage, R.string.leave_word, R.string.personal_setting,
                R.string.appointment_order_title, R.string.share, R.string.myscore,
                R.string.myproduct_appointment, R.string.about_us};
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_more);
        assertEquals(labels.length, list.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(app.getString(labels[i]), Backend.text(row, R.id.tv_more_title));
        }
        assertOpens(AddresManageActivity.class, tap(R.id.lv_more, 0));
        assertOpens(LeaveWordActivity.class, tap(R.id.lv_more, 1));
        assertOpens(PersonalInformationActivity.class, tap(R.id.lv_more, 2));
        assertOpens(AppointmentListActivity.class, tap(R.id.lv_more, 3));
        assertOpens(ScoreActivity.class, tap(R.id.lv_more, 5));
        assertOpens(ProductAppointmentListActivity.class, tap(R.id.lv_more, 6));
        Intent about = tap(R.id.lv_more, 7);
        assertOpens(AboutActivity.class, about);

        // Building the about page from the captured intent checks the page itself: its title, and
        // that exactly one view shows the about text.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", Backend.text(page, R.id.adtopbar_title));
        ArrayList<View> text = new ArrayList<View>();
        page.getWindow().getDecorView().findViewsWithText(text, app.getString(R.string.about_content), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
    }

    @Test
    public void withoutAppointmentsTheRowIsLeftOutAndTheLaterRowsStillOpenTheirScreens() throws Exception {
        login();
        // A static flag read while the screen builds its menu. It is reset in `finally` so later
        // tests see 1 even if `open` throws; the screen keeps the list it built with 0.
        CommonUtil.CONFIG_HAS_APPOINTMENT = 0;
        try {
            open();
        } finally {
            CommonUtil.CONFIG_HAS_APPOINTMENT = 1;
        }
        // With the appointment row gone, every later row moves up one. Score goes from 5 to 4 and
        // about from 7 to 6, giving 7 rows.
        assertEquals(7, ((AdapterView<?>) activity.findViewById(R.id.lv_more)).getAdapter().getCount());
        assertOpens(ScoreActivity.class, tap(R.id.lv_more, 4));
        assertOpens(AboutActivity.class, tap(R.id.lv_more, 6));
    }

    @Test
    public void shareCopiesTheIconAndOffersTheSystemShareSheet() throws Exception {
        open();
        // Row 4 is share. It works without logging in and launches a chooser wrapping the real
        // send intent.
        Intent chooser = tap(R.id.lv_more, 4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("精彩不断，欢迎下载使用[" + app.getString(R.string.app_name) + "],这里总有满足你的一款。地址："
                + "http://127.0.0.1:18080/Front/Machine/resource", send.getStringExtra(Intent.EXTRA_TEXT));

        // Only byte lengths are compared, so the check proves the raw `icon_512` resource was
        // copied whole into share/icon_520.png, not that the bytes match.
        File icon = new File(TextUtil.getAppSDCartPath(app) + "/share/icon_520.png");
        InputStream raw = app.getResources().openRawResource(R.raw.icon_512);
        assertEquals(raw.readAllBytes().length, icon.length());
        raw.close();
    }
}
