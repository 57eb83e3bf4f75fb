package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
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
public class ProductListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    private String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_product_title)).getText().toString();
    }

    @Test
    public void pagesOfProductsAndATapOpensTheDetail() throws Exception {
        Bundle map = new Bundle();
        map.putString("title", "数码");
        map.putString("cate_id", "2");
        Intent intent = new Intent(app, ProductListViewActivity.class).putExtra("map", map);
        ProductListViewActivity activity = Robolectric.buildActivity(ProductListViewActivity.class, intent).setup().get();
        assertEquals("数码", ((TextView) activity.findViewById(R.id.adtopbar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_productList);
        Backend.await(() -> list.getAdapter().getCount() == 4 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("头戴耳机", name(list, 0));
        assertEquals("智能手机", name(list, 3));
        list.performItemClick(null, 3, 3);
        assertEquals("5", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pullUpAppendsTheNextPage() throws Exception {
        Intent intent = new Intent(app, ProductListViewActivity.class).putExtra("map", new Bundle());
        ProductListViewActivity activity = Robolectric.buildActivity(ProductListViewActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_productList);
        Backend.await(() -> list.getAdapter().getCount() == 10 && !ShadowDialog.getLatestDialog().isShowing());
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view));
        Backend.await(() -> list.getAdapter().getCount() == 13 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("纯棉T恤", name(list, 12));
    }
}
