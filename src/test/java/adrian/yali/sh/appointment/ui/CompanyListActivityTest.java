package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CompanyListActivity activity;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        activity = Robolectric.buildActivity(CompanyListActivity.class, new Intent(app, CompanyListActivity.class)).setup().get();
        map = ((MapView) activity.findViewById(R.id.baidumap_appointment_company)).getMap();
        Backend.await(() -> map.getMarkers().size() > 0);
    }

    /** Picks row `position` of the drop-down that the filter button opened. */
    public static void pick(Application app, int position) throws InterruptedException {
        ListView rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_appointment_company_pop_series);
        Backend.await(() -> rows.getCount() > position);
        rows.performItemClick(null, position, position);
    }

    /** Confirms the ChooseCity dialog once it has loaded its default province, city and zone. */
    public static void chooseCity() throws InterruptedException {
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_choosecity_sure) != null).findFirst().get();
        ListView zones = (ListView) dialog.findViewById(R.id.lv_choosecity_zone);
        Backend.await(() -> zones.getCount() > 0);
        dialog.findViewById(R.id.tv_choosecity_sure).performClick();
    }

    /** The names the list page shows, once `count` rows are there. */
    static List<String> names(ListView list, int count) throws InterruptedException {
        Backend.await(() -> list.getAdapter().getCount() == count && list.getCount() == count);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void firstFixShowsNearbyCompaniesPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, ((TextView) activity.findViewById(R.id.btn_appointment_company_location)).getText().toString());
        assertEquals(20, map.getMarkers().size());
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        assertEquals("洁净家政", names(list, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        assertEquals("便民保洁", names(list, 21).get(20));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        list.performItemClick(null, 20, 20);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getId());
    }

    @Test
    public void seriesDistanceAndCityChoicesReloadTheList() throws Exception {
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        names(list, 20);
        activity.findViewById(R.id.btn_appointment_company_series).performClick();
        pick(app, 2);
        assertEquals("维修服务", ((TextView) activity.findViewById(R.id.btn_appointment_company_series)).getText().toString());
        assertEquals("快修家电", names(list, 9).get(0));

        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 3); // 5 km
        assertEquals("北城家电维修", names(list, 10).get(9));

        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 0); // a city of one's choice: 广东省 广州市 天河区
        chooseCity();
        assertEquals(Arrays.asList("天河维修"), names(list, 1));

        activity.findViewById(R.id.btn_appointment_company_city).performClick();
        pick(app, 1); // the chosen city's second zone
        assertEquals(Arrays.asList("越秀维修"), names(list, 1));
        assertEquals("越秀区", ((TextView) activity.findViewById(R.id.btn_appointment_company_city)).getText().toString());
    }

    @Test
    public void aMarkersWindowOpensItsCompanyAfterAReload() throws Exception {
        activity.findViewById(R.id.btn_appointment_company_series).performClick();
        pick(app, 2);
        Backend.await(() -> map.getMarkers().size() == 9);
        map.performMarkerClick(map.getMarkers().get(0));
        View window = map.getInfoWindow().getView();
        assertEquals("快修家电", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(5, ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getId());
    }

    @Test
    public void oneKeyBookingOpensTheNearestCompanyOfTheSeries() throws Exception {
        View submit = activity.findViewById(R.id.btn_baidumap_appointment_company_submit);
        submit.performClick();
        assertEquals(app.getString(R.string.appointment_company_map_noseries), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_appointment_company_series).performClick();
        pick(app, 2);
        submit.performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("快修家电", ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getName());
    }
}
