/*
 * Tests the company detail screen built from company 1's data, passed as company_detail. It checks
 * the name, address and intro text, the comments paged 20 at a time with the newest first, an
 * offline pull-down, the call sheet, and the book button that hands the company to
 * AppointmentActivity.
 */
package adrian.yali.sh.appointment.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.widget.*;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import adrian.yali.sh.appointment.data.*;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheCompanyItsPagedCommentsPhoneAndBooks() throws Exception {
        Backend.start(app);
        AppointmentCompanyObj company = new AppointmentData().getCompanyDetailData(1);
        CompanyDetailActivity activity = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent(app, CompanyDetailActivity.class).putExtra("company_detail", company)).setup().get();
        assertEquals("洁净家政", Backend.text(activity, R.id.tv_appointment_company_detail_name));
        assertEquals("北京市北京市朝阳区东长安街1号", Backend.text(activity, R.id.tv_appointment_company_detail_address));
        assertEquals("洁净家政，提供上门服务，服务热线 010-65000001。", Backend.text(activity, R.id.tv_appointment_company_detail_company));

        ListView comments = (ListView) activity.findViewById(R.id.lv_appointment_comment);
        // The first page holds 20 comments, and the footer load adds exactly one more, the 21st.
        Backend.await(() -> comments.getCount() == 20);
        // A row built from the adapter with a null convertView gives position 0's text without
        // scrolling; that row is the newest comment.
        TextView newest = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_comment_content);
        assertEquals("价格实惠", newest.getText().toString());
        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Backend.await(() -> comments.getCount() == 21);
        // Offline, a pull-down empties the comments, closes its header and says why.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opening the header by hand makes a scrollY of 0 afterwards show that the failed reload
        // closed it.
        pull.scrollTo(0, -60);
        Backend.dragWhile(comments, () -> activity.onHeaderRefresh(pull));
        Backend.await(() -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pull.getScrollY());

        activity.findViewById(R.id.btn_appointment_company_detail_tel).performClick();
        assertEquals("010-65000001 android.intent.action.CALL tel:010-65000001", Backend.sheetCall(app));
        // The book button hands the same company on as companyObj, the extra AppointmentActivity
        // reads.
        activity.findViewById(R.id.btn_appointment_company_detail_submit).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((AppointmentCompanyObj) next.getSerializableExtra("companyObj")).getId());
    }
}
