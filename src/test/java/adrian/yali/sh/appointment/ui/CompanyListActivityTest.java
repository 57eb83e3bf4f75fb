/*
 * Tests the company finder, which shows nearby companies both as map markers and as a list page,
 * filtered by series, by distance or zone, and by city. setUp starts the stub backend and waits
 * for the first markers, which come after the first location fix. undo holds restore actions for
 * stub rows a test changed, and tearDown runs them so later tests see the original data. The tests
 * cover paging, filter reloads, marker info windows, one-key booking, and locating stopping once
 * the screen is destroyed.
 */
package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.*;
import com.yundu.yundushanghui.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is the Runnable returned by Backend.change and puts one changed value back.
     */
    private final List<Runnable> undo = new ArrayList<Runnable>();
    private ActivityController<CompanyListActivity> controller;
    private CompanyListActivity activity;
    private BaiduMap map;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        controller = Robolectric.buildActivity(CompanyListActivity.class, new Intent(app, CompanyListActivity.class)).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.baidumap_appointment_company)).getMap();
        list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        // Markers appear only after the first fix and its load, so each test starts from a loaded
        // first page.
        Backend.await(() -> map.getMarkers().size() > 0);
    }

    @After
    public void tearDown() {
        undo.forEach(Runnable::run);
    }

    @Test
    public void firstFixShowsNearbyCompaniesPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, Backend.text(activity, R.id.btn_appointment_company_location));
        assertEquals(20, map.getMarkers().size());
        // The style button switches to the list page, where rows are read by name.
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        assertEquals("洁净家政", Backend.names(list, R.id.tv_name, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        // The header reload runs inside dragWhile, and the names call after it expects the first
        // page of 20 again, not an added page.
        Backend.dragWhile(list, () -> activity.onHeaderRefresh(pull));
        Backend.names(list, R.id.tv_name, 20);
        activity.onFooterRefresh(pull);
        assertEquals("便民保洁", Backend.names(list, R.id.tv_name, 21).get(20));
        // The footer is gone once the second load has brought the 21st row.
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        // Row 20 is the 21st company, id 21, which is handed to the detail screen as
        // company_detail.
        list.performItemClick(null, 20, 20);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getId());
    }

    @Test
    public void seriesDistanceCityAndLocateChoicesReloadTheMapAndTheList() throws Exception {
        // Choice 2 in the series picker is 维修服务, whose nine companies replace the markers.
        Backend.pick(activity, R.id.btn_appointment_company_series, 2);
        assertEquals("维修服务", Backend.text(activity, R.id.btn_appointment_company_series));
        Backend.await(() -> map.getMarkers().size() == 9);
        map.performMarkerClick(map.getMarkers().get(0));
        View window = map.getInfoWindow().getView();
        assertEquals("快修家电", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        assertEquals(5, ((AppointmentCompanyObj) shadowOf(app).getNextStartedActivity().getSerializableExtra("company_detail")).getId());

        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        assertEquals("快修家电", Backend.names(list, R.id.tv_name, 9).get(0));
        Backend.pick(activity, R.id.btn_appointment_company_city, 3); // 5 km
        // The wider radius reaches a tenth repair company, listed last.
        assertEquals("北城家电维修", Backend.names(list, R.id.tv_name, 10).get(9));
        // After chooseCity the list holds only 天河维修.
        Backend.chooseCity(activity);
        assertEquals(Arrays.asList("天河维修"), Backend.names(list, R.id.tv_name, 1));
        Backend.pick(activity, R.id.btn_appointment_company_city, 1); // the chosen city's second zone
        assertEquals(Arrays.asList("越秀维修"), Backend.names(list, R.id.tv_name, 1));
        assertEquals("越秀区", Backend.text(activity, R.id.btn_appointment_company_city));
        Backend.pick(activity, R.id.btn_appointment_company_series, 1); // 家政服务: none in 越秀区
        // Zero rows, rather than stale ones, shows that an empty result clears the list.
        Backend.await(() -> list.getCount() == 0);
        activity.findViewById(R.id.btn_appointment_company_location).performClick();
        // Locating again goes back to the fix position, where the housekeeping series now lists 12
        // companies starting with 洁净家政.
        assertEquals("洁净家政", Backend.names(list, R.id.tv_name, 12).get(0));
    }

    @Test
    public void oneKeyBookingOpensTheNearestCompanyOfTheSeries() throws Exception {
        // Created, its map page put in the pager, but the main looper has not run: the first fix is still on its way.
        CompanyListActivity beforeFix = Robolectric.buildActivity(CompanyListActivity.class, new Intent(app, CompanyListActivity.class)).create().get();
        ViewPager pager = (ViewPager) beforeFix.findViewById(R.id.page);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.btn_baidumap_appointment_company_submit).performClick();
        // Before any fix, one-key booking only shows the nearby-error toast.
        assertEquals(app.getString(R.string.appointment_company_nearly_error), ShadowToast.getTextOfLatestToast());

        View submit = activity.findViewById(R.id.btn_baidumap_appointment_company_submit);
        submit.performClick();
        // After the fix but with no series chosen, it shows the no-series toast instead.
        assertEquals(app.getString(R.string.appointment_company_map_noseries), ShadowToast.getTextOfLatestToast());
        Backend.pick(activity, R.id.btn_appointment_company_series, 2);
        submit.performClick();
        // The nearest company comes from a request, so the test waits for a started activity
        // instead of checking at once.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("快修家电", ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getName());
    }

    @Test
    public void markersAndOneKeyBookingKeepToTheirOwnCompaniesAndLocatingStopsWithTheScreen() throws Exception {
        undo.add(Backend.change("companies", 23, "lat", "")); // 天河维修, in 天河区, has no position
        undo.add(Backend.change("companies", 24, "zone", 111)); // 越秀维修 now in 天河区 too, after it
        undo.add(Backend.change("companies", 5, "lat", "")); // 快修家电, first of 维修服务 by id, is far away
        // Of the two repair companies now in 天河区, only 越秀维修 has a position, so only it gets a
        // marker, and its window opens id 24.
        Backend.chooseCity(activity);
        Backend.await(() -> map.getMarkers().size() == 1);
        map.performMarkerClick(map.getMarkers().get(0));
        View window = map.getInfoWindow().getView();
        assertEquals("越秀维修", Backend.text(window, R.id.tv_name));
        window.performClick();
        assertEquals(24, ((AppointmentCompanyObj) shadowOf(app).getNextStartedActivity().getSerializableExtra("company_detail")).getId());

        // With 快修家电's lat emptied, one-key booking for the repair series opens 万家维修 instead.
        Backend.pick(activity, R.id.btn_appointment_company_series, 2);
        activity.findViewById(R.id.btn_baidumap_appointment_company_submit).performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("万家维修", ((AppointmentCompanyObj) shadowOf(app).getNextStartedActivity().getSerializableExtra("company_detail")).getName());

        activity.findViewById(R.id.btn_appointment_company_location).performClick();
        // Destroying the screen right after a locate request must leave the main looper empty:
        // after idling for 3 seconds, no task is scheduled.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
