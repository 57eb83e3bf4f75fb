/*
 * Tests of the screen that creates or edits one address, opened as the address list opens it.
 * open() builds the list screen, taps edit on a row or add-new when it is empty, and builds
 * AddressDetailActivity from the intent the list started. It keeps the list and that intent so a
 * test can later return a result to the list and check its reload. pickArea drives the three-level
 * region dialog, whose chosen row positions become the saved province, city and zone ids. Saved
 * data is checked through Backend.addresses, and two tests change the stub server's store
 * directly.
 */
package talnonix.com.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list screen from the last open(), kept so receiveResult can be sent to it after the
     * detail screen saves.
     */
    private AddresManageActivity list;
    /**
     * The intent the list started, used both to build the detail screen and as the request when
     * the result is returned to the list.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** The list screen as MoreActivity opens it, then the detail screen as the list opens it. */
    private AddressDetailActivity open(int rows, int editRow) throws Exception {
        list = Robolectric.buildActivity(AddresManageActivity.class,
                new Intent(app, AddresManageActivity.class)).setup().get();
        // editRow counts list rows from 0, so open(2, 1) edits the second row shown.
        if (rows > 0) {
            Backend.addressList(list, rows).getChildAt(editRow)
                    .findViewById(R.id.btn_addressmanage_edit).performClick();
        } else {
            // With no rows to wait for, the test waits until some toast has shown before it taps
            // the add-new entry.
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
            list.findViewById(R.id.tv_add_new_address).performClick();
        }
        opened = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AddressDetailActivity.class, opened).setup().get();
    }

    private void type(AddressDetailActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the area field and gives the picker once it shows. */
    private Dialog picker(AddressDetailActivity activity) throws Exception {
        activity.findViewById(R.id.tv_area).performClick();
        // Other dialogs may have shown earlier, so the wait also requires the province list inside
        // the latest dialog and at least one of its rows laid out.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_province) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_province)).getChildCount() > 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the picker, picks the given rows of each list and taps button (confirm or cancel). */
    private void pickArea(AddressDetailActivity activity, int province, int city, int zone, int button) throws Exception {
        Dialog dialog = picker(activity);
        int[] lists = {R.id.lv_province, R.id.lv_city, R.id.lv_region};
        int[] rows = {province, city, zone};
        for (int i = 0; i < 3; i++) {
            ListView lv = dialog.findViewById(lists[i]);
            // The row index is passed as both position and id. Example: pickArea(0, 1, 0) picks
            // province row 0, city row 1 and zone row 0, which the first test reads as 广东省深圳市南山区,
            // saved as 1, 12 and 121.
            lv.performItemClick(lv.getChildAt(rows[i]), rows[i], rows[i]);
            // the lists below are emptied and filled again from getCity
            for (int j = i + 1; j < 3; j++) {
                ListView below = dialog.findViewById(lists[j]);
                // Each lower list must be filled and fully laid out (child count equal to adapter
                // count) before the next round calls getChildAt on it.
                Backend.await(() -> below.getAdapter().getCount() > 0 && below.getChildCount() == below.getAdapter().getCount());
            }
        }
        dialog.findViewById(button).performClick();
    }

    @Test
    public void newAddressWithItsRegionIsSavedAndListed() throws Exception {
        int uid = Backend.member(app, Map.of());
        AddressDetailActivity activity = open(0, 0);
        type(activity, R.id.ed_linkman, "李四");
        type(activity, R.id.ed_tel, "13912345678");
        pickArea(activity, 0, 1, 0, R.id.group_confirm_btn);
        assertEquals("广东省深圳市南山区", Backend.text(activity, R.id.tv_area));
        type(activity, R.id.ed_detailaddress, "科技园8号");
        activity.findViewById(R.id.tv_save).performClick();
        Backend.await(activity::isFinishing);
        // Result code 1 tells the list that something was saved. The list reloads once the same
        // code is returned to it at 600.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        Map<String, Object> saved = Backend.addresses(uid).get(0);
        assertEquals("李四", saved.get("realname"));
        assertEquals(1, saved.get("province"));
        assertEquals(12, saved.get("city"));
        assertEquals(121, saved.get("zone"));
        shadowOf(list).receiveResult(opened, 1, null);
        ListView rows = Backend.addressList(list, 1);
        assertEquals("李四", Backend.realname(rows, 0));
        // A list row shows the region names followed by the street part, as one string.
        assertEquals("广东省深圳市南山区科技园8号",
                Backend.text(rows.getChildAt(0), R.id.tv_address));
    }

    @Test
    public void anEmptyFieldOrABadPhoneShowsItsMessageAndSendsNothing() throws Exception {
        int uid = Backend.member(app, Map.of());
        AddressDetailActivity activity = open(0, 0);
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.please_intput_linkman), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_linkman, "李四");
        activity.findViewById(R.id.tv_set_address).performClick();
        assertEquals(app.getString(R.string.please_input_tel), ShadowToast.getTextOfLatestToast());
        // A 10-digit number passes the empty check but is rejected by the format check at 623.
        type(activity, R.id.ed_tel, "1391234567");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.please_choose_area), ShadowToast.getTextOfLatestToast());
        pickArea(activity, 0, 0, 0, R.id.group_confirm_btn);
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.please_intput_detailaddress), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_detailaddress, "科技园8号");
        activity.findViewById(R.id.tv_set_address).performClick();
        assertEquals(app.getString(R.string.please_input_sure_tel), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.addresses(uid).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedAddressIsFilledInSavedAsDefaultAndListedFirst() throws Exception {
        int uid = Backend.member(app, Map.of());
        Backend.addAddresses(uid, "王五*", "赵六");
        // 王五 is the default and is listed first, so row 1 is 赵六.
        AddressDetailActivity activity = open(2, 1);
        assertEquals("赵六", Backend.text(activity, R.id.ed_linkman));
        assertEquals("13900000001", Backend.text(activity, R.id.ed_tel));
        assertEquals("广东省广州市天河区", Backend.text(activity, R.id.tv_area));
        assertEquals("赵六路1号", Backend.text(activity, R.id.ed_detailaddress));
        // The picker goes to 深圳 and is then cancelled, so the zone stays 111, as the loop below
        // checks for both rows.
        pickArea(activity, 0, 1, 0, R.id.group_cancel_btn); // 深圳, then cancelled
        type(activity, R.id.ed_detailaddress, "新街9号");
        // This button saves the edit and also makes it the default: the edited row gets is_default
        // 1, and the other row 0.
        activity.findViewById(R.id.tv_set_address).performClick();
        Backend.await(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());

        for (Map<String, Object> row : Backend.addresses(uid)) {
            boolean edited = "赵六".equals(row.get("realname"));
            assertEquals(edited ? "新街9号" : "王五路1号", row.get("address"));
            assertEquals(edited ? 1 : 0, row.get("is_default"));
            assertEquals(111, row.get("zone"));
        }
        shadowOf(list).receiveResult(opened, 1, null);
        ListView rows = Backend.addressList(list, 2);
        // After the reload the new default, 赵六, is waited for in row 0, because the order comes
        // from the server.
        Backend.await(() -> "赵六".equals(Backend.realname(rows, 0)));
        assertEquals("广东省广州市天河区新街9号",
                Backend.text(rows.getChildAt(0), R.id.tv_address));
    }

    @Test
    public void aCityWithoutZonesAndAProvinceWithoutCitiesAreSavedWithoutThem() throws Exception {
        int uid = Backend.member(app, Map.of());
        // The test works on the stub server's store directly to add two regions with no children:
        // a city under province 1, and a province with no cities.
        Store store = StubServer.start(StubServer.PORT).store;
        Object city = store.insert("regions", "id", Map.of("pid", 1, "name", "东莞市")).get("id");
        Object province = store.insert("regions", "id", Map.of("pid", 0, "name", "台湾省")).get("id");
        try {
            AddressDetailActivity activity = open(0, 0);
            type(activity, R.id.ed_linkman, "李四");
            type(activity, R.id.ed_tel, "13912345678");
            type(activity, R.id.ed_detailaddress, "科技园8号");
            Dialog dialog = picker(activity);
            TextView preview = dialog.findViewById(R.id.dialog_content);
            ((ListView) dialog.findViewById(R.id.lv_city)).performItemClick(null, 2, 2);
            Backend.await(() -> "广东省东莞市".equals(preview.getText().toString()));
            ((ListView) dialog.findViewById(R.id.lv_province)).performItemClick(null, 3, 3);
            Backend.await(() -> "台湾省".equals(preview.getText().toString()));
            dialog.findViewById(R.id.group_confirm_btn).performClick();
            activity.findViewById(R.id.tv_save).performClick();
            Backend.await(activity::isFinishing);

            Map<String, Object> saved = Backend.addresses(uid).get(0);
            assertEquals(List.of(province, 0, 0), List.of(saved.get("province"), saved.get("city"), saved.get("zone")));
        } finally {
            // The added regions are removed even if an assertion fails, so later tests see the
            // same list positions their picks depend on.
            store.delete("regions", "id", city);
            store.delete("regions", "id", province);
        }
    }

    @Test
    public void savingAnAddressGoneFromTheServerShowsSaveFailAndStays() throws Exception {
        int uid = Backend.member(app, Map.of());
        Backend.addAddresses(uid, "孙七*");
        AddressDetailActivity activity = open(1, 0);
        // The seeded address is deleted after the edit screen has loaded it, so the save is sent
        // for an id the server no longer has.
        StubServer.start(StubServer.PORT).store.delete("addresses", "uid", uid);
        activity.findViewById(R.id.tv_save).performClick();
        Backend.await(() -> app.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The failed save does not create the address again; the store stays empty, and the screen
        // stays open.
        assertEquals(0, Backend.addresses(uid).size());
    }
}
