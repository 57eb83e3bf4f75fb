package talnonix.com.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class Article_First_DetailViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Article_First_DetailViewActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
        CommonUtil.is_article_comment = 1; // as WebSetManager reads it from the seed's settings
    }

    @After
    public void tearDown() {
        CommonUtil.is_article_comment = -1;
    }

    /** Opened as the article list opens it, with the id as a String. */
    private void open(String id) throws InterruptedException {
        Intent intent = new Intent(app, Article_First_DetailViewActivity.class).putExtra("id", id);
        activity = Robolectric.buildActivity(Article_First_DetailViewActivity.class, intent).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the comment, sends it, and gives the toast it ends with. */
    private String send(String comment) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.ed_input)).setText(comment);
        activity.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private Map<String, Object> stored(int artId, String content) {
        for (Map<String, Object> row : server.store.where("article_comments", "art_id", artId)) {
            if (content.equals(row.get("content"))) {
                return row;
            }
        }
        return null;
    }

    private String page(int id) {
        return shadowOf((DetailWebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheArticleAndStoresTheMembersComment() throws Exception {
        Backend.login(app, "demo", "demo123");
        open("12");
        assertEquals("新闻标题 12", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith("2017-07-2"));
        assertTrue(page(R.id.web_short_content).contains("<p>新品<b>上市</b>，欢迎选购</p>"));
        assertTrue(page(R.id.web_content).contains("<p>第一批新品今天上市。</p>"));
        ImageView image = activity.findViewById(R.id.iv_title_image);
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable);

        assertEquals(app.getString(R.string.comment_success), send("写得好"));
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_input)).getText().toString());
        Map<String, Object> row = stored(12, "写得好");
        assertEquals("1", String.valueOf(row.get("uid")));
        assertEquals("demo", row.get("username"));
    }

    @Test
    public void commentRules() throws Exception {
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
            server.store.update("websettings", "lang_id", "1", Map.<String, Object>of("is_article_comment", 1));
        }
        assertEquals("0", String.valueOf(stored(14, "游客来了").get("uid")));
    }
}
