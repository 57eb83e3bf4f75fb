/*
 * Signs a seeded member in, then checks the sign-in through the score page. The member centre's
 * sign-in action adds today's row and raises the credit. ScoreActivity then loads the score page
 * with the member's signs token, and the page the stub serves shows the new credit and sign-ins.
 * Finally the test calls the page's WebViewClient by hand to check how links are routed: the
 * member page opens MoreActivity, the signs page reloads in place with the token appended, and the
 * home page loads unchanged.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.ui.more.MoreActivity;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scorePageShowsTheMembersSignInsAndRoutesItsLinks() throws Exception {
        Store store = Backend.start(app).store;
        // The returned user carries the signs token that the score page URL is built with.
        UserDataObject user = Backend.login(app, "scorer", "score405");
        // the member centre's sign-in action (its top bar's tv_save) calls addSign
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tv_save).performClick();
        // LocalDate.toString gives the ISO year-month-day form, which is compared as text with the
        // day column.
        String today = LocalDate.now().toString();
        // The sign-in is asynchronous, so the test waits until member 405 has a member_signs row
        // dated today.
        Backend.await(() -> store.where("member_signs", "uid", 405).stream().anyMatch(row -> today.equals(row.get("day"))));
        assertEquals("25", store.find("members", "uid", 405).get("credit"));

        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        WebView web = score.findViewById(R.id.webview_score);
        String url = CommonUtil.HttpURL + "/Front/Score/index.html?signs=" + user.getSigns();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is fetched from the stub server directly, because Robolectric's WebView does
        // not load or render it.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page must show the new credit, today's sign-in and an older sign-in already in the
        // store. The page text is the failure message.
        assertTrue(page, page.contains("积分：25") && page.contains(today) && page.contains("2024-01-02"));
        WebViewClient client = web.getWebViewClient();
        // Robolectric does not call onPageFinished itself. Once it is called, no dialog may still
        // be showing.
        client.onPageFinished(web, url);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        web.scrollTo(0, 40);

        client.shouldOverrideUrlLoading(web, CommonUtil.HttpURL + "/Front/Member/index.html");
        assertEquals(MoreActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1600); // the next tap, outside the app's 1.5 s fast-tap window
        String signs = CommonUtil.HttpURL + "/Front/Score/signs.html";
        client.shouldOverrideUrlLoading(web, signs);
        // The signs link is loaded in the same WebView with ?signs= and the token appended. It is
        // awaited because the load does not happen at once.
        Backend.await(() -> (signs + "?signs=" + user.getSigns()).equals(shadowOf(web).getLastLoadedUrl()));
        Thread.sleep(1600);
        String home = CommonUtil.HttpURL + "/Front/Index/index.html";
        client.shouldOverrideUrlLoading(web, home);
        // The home link is loaded exactly as given, with no token added.
        Backend.await(() -> home.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
