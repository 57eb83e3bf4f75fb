/*
 * One Robolectric test walks the single-page column list from a web column URL. The list's first
 * entry is a banner header and the rest are the column's pages. A header refresh empties and
 * reloads it, and `activity.handler` carries the reload back to the main thread. Tapping a page
 * opens the detail screen, which is checked for title, date, HTML body and image. An offline
 * pull-down must let the refresh header return to rest.
 */
package talnonix.com.ui.onepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.controller.react.JumpToActivity;

@RunWith(RobolectricTestRunner.class)
public class OnePagesListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bannerAndListThenATapShowsThePageAndABannerTapNothing() throws Exception {
        Backend.start(app);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The column_id in the URL selects the column, which the stub server fills with two pages
        // and one banner.
        assertTrue(JumpToActivity.getInstance().getJumpType(home, "http://127.0.0.1:18080/Front/Pages/index/column_id/1.html"));
        Intent start = shadowOf(home).getNextStartedActivity();
        OnePagesListViewActivity activity = Robolectric.buildActivity(OnePagesListViewActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lv_onepagesview);
        Backend.awaitLoaded();
        View header = list.getAdapter().getView(0, null, list);
        // The banner text is set after its data arrives, so the test waits for non-empty text
        // before comparing.
        Backend.await(() -> Backend.text(header, R.id.tv_item_viewflow_topadv).length() > 0);
        assertEquals("夏季活动", Backend.text(header, R.id.tv_item_viewflow_topadv));
        assertEquals(3, list.getAdapter().getCount()); // the banner and the column's 2 pages
        assertEquals("公司简介", Backend.text(list.getAdapter().getView(1, null, list), R.id.tv_title));
        assertEquals("联系我们", Backend.text(list.getAdapter().getView(2, null, list), R.id.tv_only_title));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onHeaderRefresh(pull);
        // Waits until message 0 has been sent to the activity's handler, which marks the point
        // where the emptied list has been published.
        Backend.awaitSent(activity.handler, 0);
        assertEquals(1, list.getCount()); // the list view is told of the emptied list
        assertEquals(1, list.getAdapter().getCount()); // and the page joins it on the main thread
        Backend.awaitLoaded();
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(header, 0, 0); // the banner is no page
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 1 is the first page, since the banner occupies position 0. The started intent
        // carries that page's id "1".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        OnepagesDeatailViewActivity detail = Robolectric.buildActivity(OnepagesDeatailViewActivity.class, next).setup().get();
        Backend.awaitLoaded();
        assertEquals("公司简介", Backend.text(detail.findViewById(android.R.id.content), R.id.tv_title));
        // Only the date prefix is checked, so the assertion tolerates the exact day and time
        // formatting.
        assertTrue(Backend.text(detail.findViewById(android.R.id.content), R.id.tv_time).startsWith("2017-07-1"));
        assertTrue(shadowOf((DetailWebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data
                .contains("<p>我们是一家演示公司。</p>"));
        ImageView image = detail.findViewById(R.id.iv_title_image);
        // The title image loads asynchronously; the wait ends once a decoded bitmap is set.
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable);

        // a reload that fails lets the header go
        Backend.pullDownOffline(pull);
        Backend.awaitLoaded();
        assertEquals(0, pull.getScrollY());
    }
}
