/*
 * Checks the store detail screen built from store 1's data, passed as storeObj. It reads the name,
 * address and content text, and checks that the phone button offers a call sheet whose string
 * holds the number, the CALL action and the tel: URI.
 */
package adrian.yali.sh.store.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import adrian.yali.sh.store.data.StoreData;
import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheStoreAndItsPhone() throws Exception {
        Backend.start(app);
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(app, StoreDetailActivity.class).putExtra("storeObj", new StoreData().getStoreDetailData(1))).setup().get();
        assertEquals("王府井店", Backend.text(activity, R.id.tv_store_detail_name));
        assertEquals("北京市北京市朝阳区东长安街101号", Backend.text(activity, R.id.tv_store_detail_address));
        assertEquals("王府井店营业时间 9:00-21:00。", Backend.text(activity, R.id.tv_store_detail_content));
        activity.findViewById(R.id.btn_store_detail_tel).performClick();
        assertEquals("010-85000001 android.intent.action.CALL tel:010-85000001", Backend.sheetCall(app));
    }
}
