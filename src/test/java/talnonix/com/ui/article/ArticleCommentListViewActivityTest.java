package talnonix.com.ui.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class ArticleCommentListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    private String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void commentsWithRepliesPagedByPullUp() throws Exception {
        // opened from the article's top bar
        Article_First_DetailViewActivity article = Robolectric.buildActivity(Article_First_DetailViewActivity.class,
                new Intent(app, Article_First_DetailViewActivity.class).putExtra("id", "1")).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        article.findViewById(R.id.tv_articlecommentList).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        ArticleCommentListViewActivity activity = Robolectric.buildActivity(ArticleCommentListViewActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lv_articlecomment);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(10, list.getAdapter().getCount());
        assertEquals("评论 11", text(list, 0, R.id.tv_comment_content));
        assertEquals("demo", text(list, 0, R.id.tv_comment_username));
        assertEquals("客服：谢谢支持", text(list, 0, R.id.tv_comment_replay));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_comment_replay).getVisibility());

        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("评论 1", text(list, 10, R.id.tv_comment_content));
        assertEquals("客服：已收到\ndemo：好的", text(list, 10, R.id.tv_comment_replay));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        activity.onHeaderRefresh(pull);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getCount());
    }
}
