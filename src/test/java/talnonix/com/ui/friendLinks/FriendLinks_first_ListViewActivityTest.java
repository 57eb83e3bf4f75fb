/*
 * Opens the friend-links list from a web home-page link through JumpToActivity, then checks the
 * rotating banner header and paging by pull-up. It also opens a link in the detail web screen and
 * tests that screen's back, forward, refresh and open-in-browser buttons. The adapter puts the
 * banner at position 0, so every count includes it and link rows start at position 1.
 */
package talnonix.com.ui.friendLinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.controller.react.JumpToActivity;

@RunWith(RobolectricTestRunner.class)
public class FriendLinks_first_ListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String banner(ListView list) {
        // position 0 of the list is its header, the banner
        View header = list.getAdapter().getView(0, null, list);
        return Backend.text(header, R.id.tv_item_viewflow_topadv);
    }

    @Test
    public void bannerTurnsListPagesAndATapOpensTheLinkWithItsButtons() throws Exception {
        Backend.start(app);
        // a link of the web home page
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // getJumpType returns true and starts an intent, and that intent is reused to build the
        // list screen.
        assertTrue(JumpToActivity.getInstance().getJumpType(home, "http://127.0.0.1:18080/Front/Links/index.html"));
        Intent start = shadowOf(home).getNextStartedActivity();
        FriendLinks_first_ListViewActivity activity = Robolectric.buildActivity(FriendLinks_first_ListViewActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lv_friendlinks);
        Backend.awaitLoaded();
        // The banner text stays empty until its titles load, so the test waits for it before
        // comparing.
        Backend.await(() -> banner(list).length() > 0);
        assertEquals("合作伙伴推荐", banner(list));
        // Advancing the main looper by 4.5 seconds lets the banner turn to its next title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("热门站点", banner(list));

        assertEquals(11, list.getAdapter().getCount()); // the banner and 10 links
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Backend.awaitSent(activity.handler, 0);
        assertEquals(11, list.getAdapter().getCount()); // the page joins the list on the main thread
        Backend.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("链接 11", Backend.text(list.getAdapter().getView(11, null, list), R.id.tv_only_title));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("127.0.0.1:18080/Sites/1.html", next.getStringExtra("url"));
        FriendLinks_first_DetailViewActivity detail = Robolectric.buildActivity(FriendLinks_first_DetailViewActivity.class, next).setup().get();
        WebView view = detail.findViewById(R.id.web_friendlinkdetail);
        String first = "http://127.0.0.1:18080/Sites/1.html";
        String second = "http://127.0.0.1:18080/Sites/2.html";
        assertEquals(first, view.getUrl());
        // the page's history once a link in it is followed (Robolectric's WebView keeps none itself)
        shadowOf(view).pushEntryToHistory(first);
        shadowOf(view).pushEntryToHistory(second);
        detail.findViewById(R.id.btn_ad_webview_back).performClick();
        assertEquals(first, view.getUrl());
        detail.findViewById(R.id.btn_ad_webview_forward).performClick();
        assertEquals(second, view.getUrl());
        detail.findViewById(R.id.btn_ad_webview_refresh).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        detail.findViewById(R.id.btn_ad_webview_more).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser gets the url the screen was opened with, not the page that forward moved to.
        assertEquals(first, browser.getDataString());

        // a reload that fails lets the header go; the list view is told of the emptied list
        Backend.pullDownOffline(pull);
        Backend.awaitLoaded();
        assertEquals(0, pull.getScrollY());
        // A count of 1 is the banner alone, with every link row gone.
        assertEquals(1, list.getCount());
    }
}
