/*
 * Tests the store finder, which uses the same map and list view ids as the company finder, against
 * the stub backend. setUp builds the screen and waits for the markers from the first location fix.
 * The tests page the list and reload it through header, city, zone, distance and locate choices.
 * They open stores from rows and marker windows, and check that an empty result clears both the
 * list and the markers and that destroying the screen leaves nothing scheduled.
 */
package adrian.yali.sh.store.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.*;
import com.yundu.yundushanghui.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import adrian.yali.sh.store.data.StoreObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<StoreListActivity> controller;
    private StoreListActivity activity;
    private BaiduMap map;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        controller = Robolectric.buildActivity(StoreListActivity.class, new Intent(app, StoreListActivity.class)).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.baidumap_appointment_company)).getMap();
        list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        Backend.await(() -> map.getMarkers().size() > 0);
    }

    @Test
    public void firstFixShowsNearbyStoresPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, Backend.text(activity, R.id.btn_appointment_company_location));
        assertEquals(20, map.getMarkers().size());
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        // 台基厂店 heads the first page of 20 rows.
        assertEquals("台基厂店", Backend.names(list, R.id.tv_store_name, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Backend.names(list, R.id.tv_store_name, 21);
        // The footer load brings one more store, after which the footer is hidden.
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        // Row 0 passes its StoreObj whole as storeObj.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("台基厂店", ((StoreObj) next.getSerializableExtra("storeObj")).getName());
    }

    @Test
    public void cityZoneDistanceAndLocateChoicesReloadNothingFoundEmptiesTheListAndLeavingStopsLocating() throws Exception {
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        Backend.names(list, R.id.tv_store_name, 20);
        // A header reload during a drag must leave the first 20 rows in place, not add to them.
        Backend.dragWhile(list, () -> activity.onHeaderRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view)));
        Backend.names(list, R.id.tv_store_name, 20);
        Backend.chooseCity(activity);
        // The chosen city's first zone lists exactly two stores, in this order.
        assertEquals(Arrays.asList("天河城店", "体育西店"), Backend.names(list, R.id.tv_store_name, 2));
        Backend.pick(activity, R.id.btn_appointment_company_city, 1); // 越秀区: no store
        // An empty zone shows the no_data toast and leaves zero rows.
        Backend.await(() -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
        activity.findViewById(R.id.btn_appointment_company_location).performClick();
        assertEquals("台基厂店", Backend.names(list, R.id.tv_store_name, 20).get(0));
        Backend.pick(activity, R.id.btn_appointment_company_city, 6); // 10 km, after the chosen city's two zones
        assertEquals("台基厂店", Backend.names(list, R.id.tv_store_name, 20).get(0));
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view));
        // Paging the 10 km list brings the count to 22, with 安定门店 as the last row.
        assertEquals("安定门店", Backend.names(list, R.id.tv_store_name, 22).get(21));
        // Leaving the screen must stop locating: after 3 idle seconds, no main-looper task is
        // left.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aMarkersWindowOpensItsStoreAfterAReloadAndNothingFoundClearsTheMarkers() throws Exception {
        Backend.chooseCity(activity);
        Backend.await(() -> map.getMarkers().size() == 2);
        // Marker 1 is 体育西店, and its window opens that store even after the reload caused by
        // chooseCity.
        map.performMarkerClick(map.getMarkers().get(1));
        View window = map.getInfoWindow().getView();
        assertEquals("体育西店", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("体育西店", ((StoreObj) next.getSerializableExtra("storeObj")).getName());
        Backend.pick(activity, R.id.btn_appointment_company_city, 1); // 越秀区: no store
        // Nothing found also removes every marker.
        Backend.await(() -> map.getMarkers().isEmpty());
        // The returned Runnable restores the stub row, and finally runs it so a failed assertion
        // does not leave the store without a position for later tests.
        Runnable undo = Backend.change("stores", 23, "lat", ""); // 天河城店 has no position
        try {
            Backend.pick(activity, R.id.btn_appointment_company_city, 0); // 天河区
            // Back in 天河区, only the store that still has a position, 体育西店, gets a marker.
            Backend.await(() -> map.getMarkers().size() == 1);
            map.performMarkerClick(map.getMarkers().get(0));
            assertEquals("体育西店", Backend.text(map.getInfoWindow().getView(), R.id.tv_name));
        } finally {
            undo.run();
        }
    }
}
