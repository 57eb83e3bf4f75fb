package talnonix.com.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeMap;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.controller.react.JumpUtil;

@RunWith(RobolectricTestRunner.class)
public class ArticleListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void columnPagesByPullUpReloadsByPullDownAndATapOpensTheArticle() throws Exception {
        // the React Native home asks for column 1 (its numbers reach the screen as strings)
        WritableNativeMap params = new WritableNativeMap();
        params.putInt("column_id", 1);
        WritableNativeMap jump = new WritableNativeMap();
        jump.putString("controller", "Article");
        jump.putString("viewType", "index");
        jump.putMap("params", params);
        assertTrue(new JumpUtil(app).jumpData(jump));
        Intent start = shadowOf(app).getNextStartedActivity();
        ArticleListViewActivity activity = Robolectric.buildActivity(ArticleListViewActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lv_articleList);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getCount());

        // newest first: a thumb, the title and the summary stripped of its markup
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新闻标题 12", text(first, R.id.tv_title));
        assertEquals("新品上市，欢迎选购", text(first, R.id.tv_second_title).trim());
        ImageView thumb = first.findViewById(R.id.iv_showImage);
        Backend.await(() -> thumb.getDrawable() instanceof BitmapDrawable);
        // no summary: the title alone
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_only_title).getVisibility());
        assertEquals("新闻标题 11", text(second, R.id.tv_only_title));

        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("新闻标题 1", text(list.getAdapter().getView(11, null, list), R.id.tv_title));
        assertEquals(View.GONE, pull.mFooterView.getVisibility());
        activity.onHeaderRefresh(pull);
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getCount());

        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Article_First_DetailViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
    }

    @Test
    public void emptyColumnSaysNoData() throws Exception {
        Bundle map = new Bundle();
        map.putString("column_id", "99");
        Intent start = new Intent(app, ArticleListViewActivity.class).putExtra("map", map);
        ArticleListViewActivity activity = Robolectric.buildActivity(ArticleListViewActivity.class, start).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_articleList)).getAdapter().getCount());
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
