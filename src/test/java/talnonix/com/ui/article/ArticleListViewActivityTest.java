package talnonix.com.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.react.bridge.WritableNativeMap;
import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.controller.react.JumpUtil;

@RunWith(RobolectricTestRunner.class)
public class ArticleListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    /** Row i of the list, as its adapter draws it. */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void columnPagesByPullUpReloadsByPullDownAndATapOpensTheArticle() throws Exception {
        // Everything below reads from the server that Backend.start sets up, so the counts and
        // titles are fixed by its data.
        Backend.start(app);
        // the React Native home asks for column 1 (its numbers reach the screen as strings)
        WritableNativeMap params = new WritableNativeMap();
        params.putInt("column_id", 1);
        WritableNativeMap jump = new WritableNativeMap();
        jump.putString("controller", "Article");
        jump.putString("viewType", "index");
        jump.putMap("params", params);
        // jumpData must report the jump as handled; the screen it starts is then taken from the
        // application's started activities.
        assertTrue(new JumpUtil(app).jumpData(jump));
        ArticleListViewActivity activity = Robolectric.buildActivity(ArticleListViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.lv_articleList);
        Backend.awaitLoaded();
        // The column holds 12 articles: a first page of 10, then the pull-up brings the last 2 (10
        // + 2 = 12).
        assertEquals(10, list.getAdapter().getCount());
        // newest first: a thumb, the title and the summary stripped of its markup; without summary the title alone
        assertEquals("新闻标题 12", Backend.text(row(0), R.id.tv_title));
        assertEquals("新品上市，欢迎选购", Backend.text(row(0), R.id.tv_second_title).trim());
        // row() inflates a fresh view on every call, so the thumb is taken from one view and
        // awaited there, because the image arrives after the row is drawn.
        ImageView thumb = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_showImage);
        Backend.await(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertEquals("新闻标题 11", Backend.text(row(1), R.id.tv_only_title));

        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        // Checking between the send and its handling shows that the loading thread never touches
        // the adapter.
        Backend.awaitSent(activity.handler, 0);
        assertEquals(10, list.getAdapter().getCount()); // the page joins the list on the main thread
        Backend.awaitLoaded();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("新闻标题 1", Backend.text(row(11), R.id.tv_title));
        // After the short last page there is nothing left to load, so the footer stays hidden.
        assertEquals(View.GONE, pull.mFooterView.getVisibility());
        activity.onHeaderRefresh(pull);
        assertEquals(0, list.getCount()); // the list view is told of the emptied list
        Backend.awaitLoaded();
        assertEquals(10, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Article_First_DetailViewActivity.class.getName(), next.getComponent().getClassName());
        // The tapped article's id travels as the String "12", not as a number.
        assertEquals("12", next.getStringExtra("id"));

        // a reload that fails lets the header go
        Backend.pullDownOffline(pull);
        Backend.awaitLoaded();
        // A scroll of 0 means the header has snapped back even though the reload failed.
        assertEquals(0, pull.getScrollY());
    }
}
