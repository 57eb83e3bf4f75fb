/*
 * Lets a signed-in user view and edit their profile: head image, real name and birthday, plus
 * entry points for changing the password and the app language. Each edit or fetch shows a progress
 * dialog, runs its request on a new worker thread, and reports back by posting a message code to
 * handler, which runs on the main thread to update preferences, views and the progress dialog. The
 * fields change, result, bitmap and webSetObj carry state from the request side to handler, so
 * each must be set before its thread starts or its message is sent. A head image goes through two
 * requests in order: upload the encoded bytes, then pass the first returned path to the profile
 * update.
 */
package talnonix.com.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import talnonix.com.api.navigation.Language_Object;
import talnonix.com.api.navigation.NavigationNetworkData;
import talnonix.com.api.navigation.WebSetObject;
import talnonix.com.api.user.UserNetworkData;
import talnonix.com.api.user.UserResultStatusObject;
import talnonix.com.common.customview.CircularImage;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.BitmapUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.ui.more.SetLanguage_Abapter;

/**
 * 个人信息设置
 */
public class PersonalInformationActivity extends Activity {

	private RelativeLayout rl_realname;//真实姓名
	private TextView tv_realname;

	private RelativeLayout rl_birthday;//生日
	private TextView tv_birthday;

	private RelativeLayout rl_modifly_password;//修改密码

	private RelativeLayout rl_set_language;//切换语言

	private LinearLayout ll_header_image;
	private CircularImage iv_header_image;//头像

	/**
	 * Kept so a new dialog can first dismiss the previous one: mDlgUse for text input, LDlgUse for
	 * the language list.
	 */
	private Dialog mDlgUse;
	private Dialog LDlgUse;

	/**
	 * Pending name from the input dialog; it is written to preferences and the view only when the
	 * update reports success.
	 */
	private String modifly_after_realname;

	/**
	 * Stays 0 when no uid is stored; sent as the user id in every profile update.
	 */
	private int uid;

	/**
	 * Sent with image uploads in place of uid.
	 */
	private String member_auth;

	private String Str_realname;//真实姓名
	private String Str_birthday;//生日

	/**
	 * Birthday text as typed; the request itself sends it converted by TextUtil.dateTolong.
	 */
	private String modifly_after_birthday;//修改后的生日

	/**
	 * Message.what codes posted by the worker threads and dispatched in handler; msg.obj carries
	 * the toast text.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int UPLOADSUCCESS = 2;

	private final int SETLANGUAGESUCCESS = 3;

	/**
	 * Set to birthday, realname or headerImage before a request starts; handler reads it on
	 * RESULTSUCCESS to choose what to save and show.
	 */
	private String change;//标记用以修改的内容

	/**
	 * Last server reply, written by a worker thread before it posts; handler reads the upload's
	 * image paths or the update's user data from it.
	 */
	private UserResultStatusObject result;

	private final String IMAGE_TYPE = "image/*";// 图片相关
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: gallery pick
	 * is 0, camera is 1.
	 */
	private final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
	private final int CAMERA_CODE = 1;
	
	/**
	 * mBitmap holds the camera's extras bitmap; bitmap is the image sent and, after success, shown
	 * in iv_header_image.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Upload payload: one map per image with its file name and encoded bytes.
	 */
	private List<Map<String, Object>> img;
	private Bitmap bitmap;
	private String path = "";
	private String filePath = "";

	private CommonUtil comm = CommonUtil.getInstance();

	private WebSetSP shareddata;
	private UserInfoSharedPreferences userInfoSharedPreferences;//用户信息接口
	/**
	 * Defaults replaced in onCreate by the values stored in WebSetSP.
	 */
	private String lang = "zh-cn";
	private String lang_id = "1";
	private WebSetObject webSetObj;
	private List<Language_Object> list_language = new ArrayList<Language_Object>();

	private Boolean first_get_language = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature can't be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personalinformation);
		shareddata = new WebSetSP(this);
		userInfoSharedPreferences = new UserInfoSharedPreferences(this);
		initUI();
		// The saved language id drives the first fetch, whose reply fills list_language for the
		// language dialog.
		lang = shareddata.getLang();
		lang_id = "" + shareddata.getLang_id();
		setLanguage(lang_id, lang);//读取语言列表
	}

	/**
	 * Binds views, fills them from UserInfoSharedPreferences, and loads the uid and member_auth
	 * that later requests send.
	 */
	private void initUI() {
		ADTopBarView topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.personal_setting));
		ll_header_image = (LinearLayout) findViewById(R.id.ll_header_image);
		iv_header_image = (CircularImage) findViewById(R.id.iv_header_image);

		rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		rl_modifly_password = (RelativeLayout) findViewById(R.id.rl_modifly_password);//修改密码

		rl_set_language = (RelativeLayout) findViewById(R.id.rl_set_language);//切换语言

		// A stored photo is loaded through ImageManager2 from the URL built by CommonUtil;
		// otherwise the layout's default image stays.
		if (!TextUtil.isNull(userInfoSharedPreferences.getPhoto())) {
			ImageManager2.from(this).displayImage(iv_header_image, CommonUtil.getInstance().getImageUrlString(userInfoSharedPreferences.getPhoto()), 0, false, 0, 0);
		}

		Str_realname = userInfoSharedPreferences.getRealname();
		Str_birthday = userInfoSharedPreferences.getBirthday();

		// Empty stored values show the no_setting text instead.
		if (TextUtil.isNull(Str_realname)) {
			tv_realname.setText(getResources().getString(R.string.no_setting));
		} else {
			tv_realname.setText(Str_realname);
		}

		if (TextUtil.isNull(Str_birthday)) {
			tv_birthday.setText(getResources().getString(R.string.no_setting));
		} else {
			tv_birthday.setText(Str_birthday);
		}

		ll_header_image.setOnClickListener(listener);
		rl_realname.setOnClickListener(listener);
		rl_birthday.setOnClickListener(listener);
		rl_modifly_password.setOnClickListener(listener);
		rl_set_language.setOnClickListener(listener);

		if (!TextUtil.isNull(userInfoSharedPreferences.getUid())) {
			uid = Integer.parseInt(userInfoSharedPreferences.getUid());
		}
		member_auth = userInfoSharedPreferences.getMember_auth();//获取用户member_auth
	}

	/**
	 * Routes row taps: head image opens the source chooser, name and birthday open the input
	 * dialog with a changeType key, and password opens ModiflyPasswordActivity.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_header_image://头像
					takePhoto();
					break;
				case R.id.rl_realname://真实姓名
					showUseDialog(getResources().getString(R.string.input_really_name), "realname");
					break;
				case R.id.rl_birthday://生日
					showUseDialog(getResources().getString(R.string.input_sure_data), "birthday");
					break;
				case R.id.rl_modifly_password://修改密码
					Intent intent = new Intent(PersonalInformationActivity.this, ModiflyPasswordActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_set_language://切换语言
					// The chooser opens only with two or more languages; a null or one-entry list,
					// including the empty list before the first fetch replies, shows the
					// only_language toast.
					if (list_language != null && list_language.size() > 1) {
						showSetLanguageDialog();
					} else {
						UiUtil.showToast(PersonalInformationActivity.this, getResources().getString(R.string.only_language));
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fetches web settings for lang_id on a worker thread; status 1 posts SETLANGUAGESUCCESS,
	 * while any other status or no network posts RESULTFAIL with a message, so the progress dialog
	 * is dismissed either way.
	 */
	private void setLanguage(final String lang_id, final String lang) {
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(PersonalInformationActivity.this)) {
					webSetObj = new NavigationNetworkData().getWebSetData(lang_id);//获取网址配置信息
					if (webSetObj.getStatus() == 1) {
						handler.obtainMessage(SETLANGUAGESUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.setting_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Offers camera, gallery or cancel; the chosen intent's result returns to onActivityResult
	 * under CAMERA_CODE or IMAGE_CODE, and index 2, cancel, falls to default and does nothing.
	 */
	private void takePhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInformationActivity.this);
		builder.setTitle(getResources().getString(R.string.choose)).setItems(new String[]{getResources().getString(R.string.take_photo), getResources().getString(R.string.local_photo), getResources().getString(R.string.cannal)}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 照相
				switch (which) {
					case 0:
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, CAMERA_CODE);
						break;
					case 1:
						Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
						getAlbum.setType(IMAGE_TYPE);
						startActivityForResult(getAlbum, IMAGE_CODE);
						break;
					default:
						break;
				}
			}
		}).show();
	}

	/**
	 * Turns a picked or captured image into a file path and bitmap, then hands both to addImage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, for either request code, only shows a centered cancel toast.
		if (resultCode != Activity.RESULT_OK) {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.cannal_modifly_heardimage), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			switch (requestCode) {
				case IMAGE_CODE://选完图片后调用的方法
					ContentResolver resolver = getContentResolver();
					try {
						// The picked URI's DATA column gives a file path, and the bitmap that is
						// uploaded is decoded from that path by BitmapUtil.
						Uri originalUri = data.getData(); // 获得图片的uri
						Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 先得到bitmap图片
						//通过Uri获取路径
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);      //查询图片路径
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();   //将光标移至开头，避免越界
						path = cursor.getString(column_index); // 获取要显示的图片的路径

						bitmap = BitmapUtil.getLoacalBitmap(path);

						this.addImage(path, bitmap);
					} catch (IOException e) {
						// Only IOException is caught here; its text is shown and nothing is
						// uploaded.
						Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case CAMERA_CODE:
					// A camera result either returns a content URI, whose DATA column gives
					// filePath, or only a bitmap in the extras under the key data.
					if (data != null) {
						if (data.getData() != null) {
							Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
							if (cursor.moveToFirst()) {
								filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							}
							cursor.close();
						} else {
							mBitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
						}

						bitmap = mBitmap == null ? null : mBitmap;
						// With no extras bitmap, the image is decoded from filePath instead.
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeFile(filePath);  // 根据路径filePath获取位图
						}

						// Saving gives a file path, whose name and extension addImage needs for
						// the upload.
						path = BitmapUtil.saveBitmap(bitmap);

						this.addImage(path, bitmap);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Marks the pending change as headerImage, so the later profile update is read as a photo
	 * change, then builds the upload list and starts the upload. Example: /sdcard/pic/a.jpg gives
	 * name a.jpg from after the last slash and style jpg from after the last dot.
	 */
	private void addImage(String imagepath, Bitmap bitmap) {
		change = "headerImage";
		int lastStr = imagepath.lastIndexOf("/");
		int lastStyle = imagepath.lastIndexOf(".");
		String imageName = imagepath.substring(lastStr + 1);
		String imageStyle = imagepath.substring(lastStyle + 1);

		// A fresh list each time, so only the latest image is uploaded.
		img = new ArrayList<Map<String, Object>>();

		Map<String, Object> mapImage = new HashMap<String, Object>();
		mapImage.put("name", imageName);
		mapImage.put("img", this.Bitmap2Bytes(bitmap, imageStyle));
		img.add(mapImage);
		this.upLoadImage();
	}

	/**
	 * Only the extensions "png", "jpg" and "jpeg", in any case, are encoded, all at quality 100;
	 * any other type returns an empty array.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm, String imageStyle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (imageStyle.equalsIgnoreCase("png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} else if (imageStyle.equalsIgnoreCase("jpg") || imageStyle.equalsIgnoreCase("jpeg")) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		return baos.toByteArray();
	}

	private void showSetLanguageDialog() {//切换语言弹出框
		// Dismissing the previous instance keeps only one language dialog on screen.
		if (LDlgUse != null) {
			LDlgUse.dismiss();
		}
		LDlgUse = new Dialog(PersonalInformationActivity.this, R.style.yunka_dialog);
		LDlgUse.setContentView(R.layout.dlg_setlanguage);
		ListView lv_setlanguage = (ListView) LDlgUse.findViewById(R.id.lv_setlanguage);
		SetLanguage_Abapter adapter = new SetLanguage_Abapter(this, list_language);
		lv_setlanguage.setAdapter(adapter);
		lv_setlanguage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks later language replies as user-chosen, then refetches settings for the
				// tapped entry's id.
				first_get_language = false;
				Language_Object obj = list_language.get(position);
				setLanguage(String.valueOf(obj.getId()), obj.getFile_name());
			}
		});

		View mCancel = LDlgUse.findViewById(R.id.cancel_btn);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LDlgUse.dismiss();
			}
		});
		LDlgUse.show();
	}

	/**
	 * On confirm, non-empty text is stored as the pending value and sent in a profile update;
	 * empty text only shows a toast and keeps the dialog open.
	 */
	private void showUseDialog(String str_title, final String changeType) { //changeType : 传生日-birthday,传真实姓名-realname
		if (mDlgUse != null) {
			mDlgUse.dismiss();
		}
		mDlgUse = new Dialog(PersonalInformationActivity.this, R.style.yunka_dialog);
		mDlgUse.setContentView(R.layout.dlg_edittext_buttom);
		TextView tv_title = (TextView) mDlgUse.findViewById(R.id.group_dialog_title);
		tv_title.setText(str_title);

		final EditText editing_content = (EditText) mDlgUse.findViewById(R.id.et_editing_content);//输入内容

		View mConfirm = mDlgUse.findViewById(R.id.group_confirm_btn);
		mConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (changeType.equals("birthday")) {//生日
					if (!TextUtil.isNull(editing_content.getText().toString())) {
						change = "birthday";
						modifly_after_birthday = editing_content.getText().toString();
						// Only the birthday argument is set; realname and photo go as null.
						PersonalInformationActivity.this.initData(null, new TextUtil().dateTolong(editing_content.getText().toString()), null);
						mDlgUse.dismiss();
					} else {
						UiUtil.showToast(PersonalInformationActivity.this, getResources().getString(R.string.please_input));
					}
				} else if (changeType.equals("realname")) {//真实姓名
					if (!TextUtil.isNull(editing_content.getText().toString())) {//非空
						change = "realname";
						modifly_after_realname = editing_content.getText().toString();
						// Birthday goes as 0 here, as it does for photo updates.
						PersonalInformationActivity.this.initData(editing_content.getText().toString(), 0, null);
						mDlgUse.dismiss();
					} else {
						UiUtil.showToast(PersonalInformationActivity.this, getResources().getString(R.string.please_input));
					}
				}
			}
		});

		View mCancel = mDlgUse.findViewById(R.id.group_cancel_btn);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDlgUse.dismiss();
			}
		});
		mDlgUse.show();
	}

	/**
	 * Sends one profile update for uid on a worker thread; status 1 posts RESULTSUCCESS, and any
	 * other status or no network posts RESULTFAIL. The caller must set change first, since handler
	 * reads it to decide what the success means.
	 */
	private void initData(final String realname, final int birthday, final String photo) {//进行请求修改
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.modifling_waiting));
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(PersonalInformationActivity.this)) {
					result = new UserNetworkData().modiflyUserData(uid, realname, birthday, 0, 0, 0, 0, null, photo, null);
					if (result.getStatus() == 1) {//修改成功
						handler.obtainMessage(RESULTSUCCESS, getResources().getString(R.string.modifly_suceess)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.modifly_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Uploads img with member_auth; success posts UPLOADSUCCESS, which chains into initData with
	 * the returned path.
	 */
	private void upLoadImage() {//上传图片
		ProgressDialogUtil.showProgress(this);

		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(PersonalInformationActivity.this)) {
					result = new UserNetworkData().uploadImgData(member_auth, img);
					if (result.getStatus() == 1) {
						handler.obtainMessage(UPLOADSUCCESS, getResources().getString(R.string.upload_suceess)).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.upload_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Created as a field on the main thread, so messages posted by the worker threads are handled
	 * on the UI thread, where views and preferences can be updated.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RESULTSUCCESS:
					// Values reach preferences and views only after the server accepted them.
					if (change.equals("birthday")) {
						userInfoSharedPreferences.saveBirthday(modifly_after_birthday);
						tv_birthday.setText(modifly_after_birthday);

					} else if (change.equals("realname")) {
						userInfoSharedPreferences.saveRealname(modifly_after_realname);
						tv_realname.setText(modifly_after_realname);

					} else if (change.equals("headerImage")) {
						// The stored photo changes only when the update reply carries a non-empty
						// one; the view shows the local bitmap either way.
						if (!TextUtil.isNull(result.getUserdata().getPhoto())) {
							userInfoSharedPreferences.savePhoto(result.getUserdata().getPhoto());
						}
						iv_header_image.setImageBitmap(bitmap);
					}
					UiUtil.showToast(PersonalInformationActivity.this, msg.obj.toString());
					ProgressDialogUtil.dismiss();
					break;
				case RESULTFAIL:
					UiUtil.showToast(PersonalInformationActivity.this, msg.obj.toString());
					ProgressDialogUtil.dismiss();
					break;
				case UPLOADSUCCESS:
					// The upload's dialog is closed before initData shows its own.
					ProgressDialogUtil.dismiss();
					// An empty or missing path list ends the chain here, with no profile update
					// and no toast.
					if (result.getList_imagepath() != null && result.getList_imagepath().size() > 0) {
						PersonalInformationActivity.this.initData(null, 0, result.getList_imagepath().get(0));
					}
					break;
				case SETLANGUAGESUCCESS:
					// first_get_language stays true until a language item is clicked, so the reply
					// to onCreate's request only fills list_language, with no toast and no locale
					// change.
					if (first_get_language) {
						list_language = webSetObj.getList_language();
					} else {
						// An empty lang_id in the reply skips saving, the locale change and the
						// toast; only the progress dialog closes.
						if (!TextUtil.isNull(webSetObj.getLang_id())) {//获取后台配置返回信息
							if (webSetObj.getList_language() != null && webSetObj.getList_language().size() > 0) {
								for (Language_Object obj : webSetObj.getList_language()) {
									// The chosen language's id is saved with its own file name.
									if (webSetObj.getLang_id().equals(String.valueOf(obj.getId()))) {
										shareddata.saveLanguage(Integer.parseInt(webSetObj.getLang_id()), obj.getFile_name());
									}
								}
							}
							// Id 1 maps to simplified Chinese and id 2 to US English; any other id
							// keeps the current locale but still sets lang_id and updates the
							// configuration.
							Resources resources = getResources();//获得res资源对象
							Configuration config = resources.getConfiguration();//获得设置对象
							DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
							if (webSetObj.getLang_id().equals("1")) {
								config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
							}
							if (webSetObj.getLang_id().equals("2")) {
								config.locale = Locale.US; //英文
							}
							CommonUtil.getInstance().lang_id = webSetObj.getLang_id();
							// The new locale applies to resources loaded from now on, such as the
							// toast text below; text already set on views stays as it was.
							resources.updateConfiguration(config, dm);
							UiUtil.showToast(PersonalInformationActivity.this, getResources().getString(R.string.setting_success));
						}
					}
					ProgressDialogUtil.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
