package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;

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
public class ProductCommentListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    private String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_comment_username)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_comment_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_comment_content)).getText();
    }

    @Test
    public void theProductsCommentsNewestFirstAndPaged() throws Exception {
        Intent intent = new Intent(app, ProductCommentListViewActivity.class).putExtra("id", "1");
        ProductCommentListViewActivity activity = Robolectric.buildActivity(ProductCommentListViewActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_comment);
        Backend.await(() -> list.getAdapter().getCount() == 10 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("newbie 2024-04-12 09:00 评论12：衣服很好", row(list, 0));
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view));
        Backend.await(() -> list.getAdapter().getCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("demo 2024-04-01 09:00 评论1：衣服很好", row(list, 11));
    }
}
