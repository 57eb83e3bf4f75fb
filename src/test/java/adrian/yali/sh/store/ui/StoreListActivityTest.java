package adrian.yali.sh.store.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adrian.yali.sh.store.data.StoreObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

import static adrian.yali.sh.appointment.ui.CompanyListActivityTest.chooseCity;
import static adrian.yali.sh.appointment.ui.CompanyListActivityTest.pick;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreListActivity activity;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        activity = Robolectric.buildActivity(StoreListActivity.class, new Intent(app, StoreListActivity.class)).setup().get();
        map = ((MapView) activity.findViewById(R.id.baidumap_appointment_company)).getMap();
        Backend.await(() -> map.getMarkers().size() > 0);
    }

    private static List<String> names(ListView list, int count) throws InterruptedException {
        Backend.await(() -> list.getAdapter().getCount() == count && list.getCount() == count);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_store_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void firstFixShowsNearbyStoresPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, ((TextView) activity.findViewById(R.id.btn_appointment_company_location)).getText().toString());
        assertEquals(20, map.getMarkers().size());
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        assertEquals("台基厂店", names(list, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        names(list, 21);
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("台基厂店", ((StoreObj) next.getSerializableExtra("storeObj")).getName());
    }

    @Test
    public void cityZoneAndDistanceChoicesReloadAndNothingFoundSaysSo() throws Exception {
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        names(list, 20);
        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 0); // a city of one's choice: 广东省 广州市 天河区
        chooseCity();
        assertEquals(Arrays.asList("天河城店", "体育西店"), names(list, 2));

        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 1); // 越秀区: no store
        Backend.await(() -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 6); // 10 km, after the chosen city's two zones
        assertEquals("台基厂店", names(list, 20).get(0));
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view));
        assertEquals("安定门店", names(list, 22).get(21));
    }

    @Test
    public void aMarkersWindowOpensItsStore() throws Exception {
        map.performMarkerClick(map.getMarkers().get(1));
        View window = map.getInfoWindow().getView();
        assertEquals("正义路店", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
