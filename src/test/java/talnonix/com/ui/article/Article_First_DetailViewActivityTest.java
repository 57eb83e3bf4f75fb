/*
 * Drives the article screen and its comment list through Robolectric against the stub server that
 * Backend.start returns. It checks what the screen renders and how a comment is sent, refused or
 * stored, reading the server's store for the stored row. Each test opens the screen with an intent
 * carrying the id as a String. The static CommonUtil.is_article_comment is set to 1 before and
 * back to -1 after every test, so a test that lowers it cannot leak into the next one.
 */
package talnonix.com.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.ui.user.UserLoginActivity;

/** The article screen, and its comment list (ArticleCommentListViewActivity), which only it opens. */
@RunWith(RobolectricTestRunner.class)
public class Article_First_DetailViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Article_First_DetailViewActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
        // At 1, the comment rules test shows a logged-out sender being sent to the login screen
        // instead of having the comment sent.
        CommonUtil.is_article_comment = 1; // as WebSetManager reads it from the seed's settings
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test instance, so it is put back even when a test
        // fails.
        CommonUtil.is_article_comment = -1;
    }

    /** Opened as the article list opens it, with the id as a String. */
    private void open(String id) throws InterruptedException {
        Intent intent = new Intent(app, Article_First_DetailViewActivity.class).putExtra("id", id);
        activity = Robolectric.buildActivity(Article_First_DetailViewActivity.class, intent).setup().get();
        // Callers assert on loaded views straight after open returns, so the wait belongs here.
        Backend.awaitLoaded();
    }

    /** Types the comment, sends it, and gives the toast it ends with. */
    private String send(String comment) throws InterruptedException {
        // Clearing the toast lets the wait below end only on this send's own toast; in the
        // members-only case no toast comes and the login screen starts instead, so send returns
        // null.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.ed_input)).setText(comment);
        activity.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private Map<String, Object> stored(int artId, String content) {
        // The article's rows are scanned for an exact content match, and null comes back when none
        // is found; the tests read that null as nothing having been sent.
        for (Map<String, Object> row : server.store.where("article_comments", "art_id", artId)) {
            if (content.equals(row.get("content"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void showsTheArticleAndStoresTheMembersComment() throws Exception {
        Backend.login(app, "demo", "demo123");
        open("12");
        assertEquals("新闻标题 12", Backend.text(activity, R.id.tv_title));
        // Only the date prefix is checked, so the test holds whatever the stored time of day is.
        assertTrue(Backend.text(activity, R.id.tv_time).startsWith("2017-07-2"));
        DetailWebView summary = activity.findViewById(R.id.web_short_content);
        // The summary reaches the web view with its markup kept, bold tag included.
        assertTrue(shadowOf(summary).getLastLoadDataWithBaseURL().data.contains("<p>新品<b>上市</b>，欢迎选购</p>"));
        DetailWebView content = activity.findViewById(R.id.web_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>第一批新品今天上市。</p>"));
        ImageView image = activity.findViewById(R.id.iv_title_image);
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable);

        assertEquals(app.getString(R.string.comment_success), send("写得好"));
        // A successful send empties the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_input)).getText().toString());
        Map<String, Object> row = stored(12, "写得好");
        // String.valueOf lets the check pass whether the store keeps uid as a number or a string.
        assertEquals("1", String.valueOf(row.get("uid")));
        assertEquals("demo", row.get("username"));
    }

    @Test
    public void commentRules() throws Exception {
        // No login in this test, so the first sends meet the members-only rule.
        open("14");
        // an empty comment is not sent
        assertEquals(app.getString(R.string.edting_comment), send(""));
        // members only, nobody logged in: the login screen, nothing sent
        assertNull(send("我是谁"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(stored(14, "我是谁"));
        // the app lets guests comment but the site does not: refused
        CommonUtil.is_article_comment = 0;
        assertEquals(app.getString(R.string.comment_fail), send("游客来了"));
        assertNull(stored(14, "游客来了"));
        // both let guests comment: stored as uid 0
        server.store.update("websettings", "lang_id", "1", Map.<String, Object>of("is_article_comment", 0));
        try {
            assertEquals(app.getString(R.string.comment_success), send("游客来了"));
        } finally {
            // Restored in finally so later tests see the seed's setting even if the assertion
            // above fails.
            server.store.update("websettings", "lang_id", "1", Map.<String, Object>of("is_article_comment", 1));
        }
        // A guest's comment is stored under uid 0.
        assertEquals("0", String.valueOf(stored(14, "游客来了").get("uid")));
    }

    @Test
    public void commentListShowsRepliesAndPullUpLoadsTheNextPage() throws Exception {
        open("1");
        activity.findViewById(R.id.tv_articlecommentList).performClick();
        ArticleCommentListViewActivity comments = Robolectric.buildActivity(ArticleCommentListViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.lv_articlecomment);
        Backend.awaitLoaded();
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("评论 11", Backend.text(first, R.id.tv_comment_content));
        assertEquals("demo", Backend.text(first, R.id.tv_comment_username));
        assertEquals("客服：谢谢支持", Backend.text(first, R.id.tv_comment_replay));
        // A comment without replies hides its reply view instead of showing it empty.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_comment_replay).getVisibility());

        PullToRefreshView pull = comments.findViewById(R.id.pull_refresh_view);
        comments.onFooterRefresh(pull);
        Backend.awaitSent(comments.handler, 0);
        assertEquals(10, list.getAdapter().getCount()); // the page joins the list on the main thread
        Backend.awaitLoaded();
        // The second page holds one comment, making 11, and the footer is hidden afterwards.
        assertEquals(11, list.getAdapter().getCount());
        View last = list.getAdapter().getView(10, null, list);
        assertEquals("评论 1", Backend.text(last, R.id.tv_comment_content));
        // Several replies are joined by a newline, each prefixed with the replier's name.
        assertEquals("客服：已收到\ndemo：好的", Backend.text(last, R.id.tv_comment_replay));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());
        comments.onHeaderRefresh(pull);
        assertEquals(0, list.getCount()); // the list view is told of the emptied list
        Backend.awaitLoaded();
        assertEquals(10, list.getAdapter().getCount());
        // a reload that fails lets the header go
        Backend.pullDownOffline(pull);
        Backend.awaitLoaded();
        // A scroll of 0 means the header has been pulled back.
        assertEquals(0, pull.getScrollY());
    }
}
