/*
 * Robolectric tests for the profile screen. setUp logs in as "profiler" (member 404) and builds
 * the screen, and each test first waits until no shown dialog is still showing. The tests cover
 * editing the real name, replacing the avatar from the camera and from the gallery with the upload
 * checked on the stub server, and picking a language from the site settings. Toast counts are used
 * to wait for each reply in turn.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Locale;

import stubserver.Store;
import talnonix.com.Backend;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private PersonalInformationActivity profile;

    @Before
    public void setUp() throws Exception {
        store = Backend.start(app).store;
        Backend.login(app, "profiler", "prof404");
        profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    private static boolean noDialogShowing() {
        // Checks every dialog shown so far, not only the latest, and is true once none of them is
        // still showing.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void profileShowsTheMemberSavesTheNameAndUploadsANewAvatar() throws Exception {
        Backend.await(PersonalInformationActivityTest::noDialogShowing);
        assertEquals("李四", ((TextView) profile.findViewById(R.id.tv_realname)).getText().toString());
        ImageView avatar = profile.findViewById(R.id.iv_header_image);
        Backend.await(() -> avatar.getDrawable() != null);
        // The avatar loaded from the member's photo is 4 pixels wide, which tells it apart from
        // the 8x8 camera picture used later.
        assertEquals(4, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        profile.findViewById(R.id.rl_realname).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Confirming an empty edit is refused at once with the please-input toast. The same dialog
        // is then filled in and confirmed.
        edit.findViewById(R.id.group_confirm_btn).performClick();
        assertEquals(app.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_editing_content)).setText("李小四");
        edit.findViewById(R.id.group_confirm_btn).performClick();
        // Two toasts by now, the refusal and the success. The new name then shows on screen and in
        // member 404's row.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.modifly_suceess), ShadowToast.getTextOfLatestToast());
        assertEquals("李小四", ((TextView) profile.findViewById(R.id.tv_realname)).getText().toString());
        assertEquals("李小四", store.find("members", "uid", 404).get("realname"));

        profile.findViewById(R.id.ll_header_image).performClick();
        // Item 0 of the avatar chooser is the camera. It starts ACTION_IMAGE_CAPTURE for a result,
        // which is answered here with a blue 8x8 bitmap in the "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Backend.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(app.getString(R.string.modifly_suceess), ShadowToast.getTextOfLatestToast());
        // The very bitmap from the result is shown. The photo path saved in preferences matches
        // member 404's photo column, and fetching CommonUtil.HttpURL plus that path returns a
        // non-empty file.
        assertSame(photo, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        String path = new UserInfoSharedPreferences(app).getPhoto();
        assertEquals(path, store.find("members", "uid", 404).get("photo"));
        assertTrue(new URL(CommonUtil.HttpURL + path).openStream().readAllBytes().length > 0);
        Backend.await(PersonalInformationActivityTest::noDialogShowing);

        // a gallery picture, its file named in upper case
        File file = new File(app.getCacheDir(), "IMG_0001.JPEG");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/1");
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        // The cursor answers 0 for every column index and the file path for every getString, so a
        // lookup of the picture's path by this uri finds the cached file.
        shadowOf(profile.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return file.getPath(); }
        });
        profile.findViewById(R.id.ll_header_image).performClick();
        // Item 1 is the gallery. Its result carries the uri as the intent data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Backend.await(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(app.getString(R.string.modifly_suceess), ShadowToast.getTextOfLatestToast());
        assertTrue(new UserInfoSharedPreferences(app).getPhoto().endsWith(".JPEG"));
    }

    @Test
    public void theLanguageListComesFromTheSiteSettingsAndAPickChangesTheLanguage() throws Exception {
        Backend.await(PersonalInformationActivityTest::noDialogShowing);
        profile.findViewById(R.id.rl_set_language).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_setlanguage);
        // The language dialog lists two languages from the site settings. Row 1 saves lang_id 2
        // and "en-us" and switches the app locale to Locale.US.
        assertEquals(2, list.getAdapter().getCount());
        try {
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            Backend.await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(app.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
            assertEquals(2, new WebSetSP(app).getLang_id());
            assertEquals("en-us", new WebSetSP(app).getLang());
            assertEquals(Locale.US, app.getResources().getConfiguration().locale);
        } finally {
            // lang_id is set back to "1" even when an assertion fails, so the pick does not carry
            // into later tests.
            CommonUtil.getInstance().lang_id = "1";
        }
    }
}
