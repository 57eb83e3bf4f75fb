package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.*;
import com.yundu.yundushanghui.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CompanyListActivity activity;
    private BaiduMap map;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
        activity = Robolectric.buildActivity(CompanyListActivity.class, new Intent(app, CompanyListActivity.class)).setup().get();
        map = ((MapView) activity.findViewById(R.id.baidumap_appointment_company)).getMap();
        list = (ListView) activity.findViewById(R.id.lv_appointment_company);
        Backend.await(() -> map.getMarkers().size() > 0);
    }

    @Test
    public void firstFixShowsNearbyCompaniesPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, Backend.text(activity, R.id.btn_appointment_company_location));
        assertEquals(20, map.getMarkers().size());
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        assertEquals("洁净家政", Backend.names(list, R.id.tv_name, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        assertEquals("便民保洁", Backend.names(list, R.id.tv_name, 21).get(20));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        list.performItemClick(null, 20, 20);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getId());
    }

    @Test
    public void seriesDistanceCityAndLocateChoicesReloadTheMapAndTheList() throws Exception {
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
        assertEquals("北城家电维修", Backend.names(list, R.id.tv_name, 10).get(9));
        Backend.chooseCity(activity);
        assertEquals(Arrays.asList("天河维修"), Backend.names(list, R.id.tv_name, 1));
        Backend.pick(activity, R.id.btn_appointment_company_city, 1); // the chosen city's second zone
        assertEquals(Arrays.asList("越秀维修"), Backend.names(list, R.id.tv_name, 1));
        assertEquals("越秀区", Backend.text(activity, R.id.btn_appointment_company_city));
        Backend.pick(activity, R.id.btn_appointment_company_series, 1); // 家政服务: none in 越秀区
        Backend.await(() -> list.getCount() == 0);
        activity.findViewById(R.id.btn_appointment_company_location).performClick();
        assertEquals("洁净家政", Backend.names(list, R.id.tv_name, 12).get(0));
    }

    @Test
    public void oneKeyBookingOpensTheNearestCompanyOfTheSeries() throws Exception {
        // Created, its map page put in the pager, but the main looper has not run: the first fix is still on its way.
        CompanyListActivity beforeFix = Robolectric.buildActivity(CompanyListActivity.class, new Intent(app, CompanyListActivity.class)).create().get();
        ViewPager pager = (ViewPager) beforeFix.findViewById(R.id.page);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.btn_baidumap_appointment_company_submit).performClick();
        assertEquals(app.getString(R.string.appointment_company_nearly_error), ShadowToast.getTextOfLatestToast());

        View submit = activity.findViewById(R.id.btn_baidumap_appointment_company_submit);
        submit.performClick();
        assertEquals(app.getString(R.string.appointment_company_map_noseries), ShadowToast.getTextOfLatestToast());
        Backend.pick(activity, R.id.btn_appointment_company_series, 2);
        submit.performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("快修家电", ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getName());
    }
}
