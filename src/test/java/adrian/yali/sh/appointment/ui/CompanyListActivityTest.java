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

    /** Taps the filter button, then row `position` of the drop-down it opens. */
    public static void pick(Activity activity, int button, int position) throws InterruptedException {
        activity.findViewById(button).performClick();
        ListView rows = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_appointment_company_pop_series);
        Backend.await(() -> rows.getCount() > position);
        rows.performItemClick(null, position, position);
    }

    /** Opens ChooseCity from the city list and confirms it once its default 广东省 广州市 天河区 is loaded. */
    public static void chooseCity(Activity activity) throws InterruptedException {
        pick(activity, R.id.btn_appointment_company_city, 0);
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_choosecity_sure) != null).findFirst().get();
        ListView zones = (ListView) dialog.findViewById(R.id.lv_choosecity_zone);
        Backend.await(() -> zones.getCount() > 0);
        dialog.findViewById(R.id.tv_choosecity_sure).performClick();
    }

    /** The names the list page shows (TextView nameId of each row), once it holds `count` rows. */
    public static List<String> names(ListView list, int nameId, int count) throws InterruptedException {
        Backend.await(() -> list.getAdapter().getCount() == count && list.getCount() == count);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void firstFixShowsNearbyCompaniesPagesAndOpensARow() throws Exception {
        assertEquals(LocationClient.DEFAULT_ADDR_STR, CompanyDetailActivityTest.text(activity, R.id.btn_appointment_company_location));
        assertEquals(20, map.getMarkers().size());
        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        assertEquals("洁净家政", names(list, R.id.tv_name, 20).get(0));
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        assertEquals("便民保洁", names(list, R.id.tv_name, 21).get(20));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        list.performItemClick(null, 20, 20);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getId());
    }

    @Test
    public void seriesDistanceAndCityChoicesReloadTheMapAndTheList() throws Exception {
        pick(activity, R.id.btn_appointment_company_series, 2);
        assertEquals("维修服务", CompanyDetailActivityTest.text(activity, R.id.btn_appointment_company_series));
        Backend.await(() -> map.getMarkers().size() == 9);
        map.performMarkerClick(map.getMarkers().get(0));
        View window = map.getInfoWindow().getView();
        assertEquals("快修家电", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        window.performClick();
        assertEquals(5, ((AppointmentCompanyObj) shadowOf(app).getNextStartedActivity().getSerializableExtra("company_detail")).getId());

        activity.findViewById(R.id.btn_appointment_company_style).performClick();
        assertEquals("快修家电", names(list, R.id.tv_name, 9).get(0));
        pick(activity, R.id.btn_appointment_company_city, 3); // 5 km
        assertEquals("北城家电维修", names(list, R.id.tv_name, 10).get(9));
        chooseCity(activity);
        assertEquals(Arrays.asList("天河维修"), names(list, R.id.tv_name, 1));
        pick(activity, R.id.btn_appointment_company_city, 1); // the chosen city's second zone
        assertEquals(Arrays.asList("越秀维修"), names(list, R.id.tv_name, 1));
        assertEquals("越秀区", CompanyDetailActivityTest.text(activity, R.id.btn_appointment_company_city));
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
        pick(activity, R.id.btn_appointment_company_series, 2);
        submit.performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("快修家电", ((AppointmentCompanyObj) next.getSerializableExtra("company_detail")).getName());
    }
}
