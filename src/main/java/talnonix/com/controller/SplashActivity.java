/*
 * Shows the splash screen, starts Baidu push and WebSetService, and then routes the user after a
 * pause. On the first onStart it either goes to the main screen after sleepTime, or, when login is
 * required, checks the stored credentials and logs in through UserManager. It falls back to
 * UserLoginActivity when credentials are missing, when login fails, or when the account's is_phone
 * flag together with CONFIG_HAS_SMSCODE calls for it. The main screen is Home_Activity or
 * ReactMainActivity depending on CONFIG_IS_WEB.
 */
package talnonix.com.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.push.Utils;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.react.ui.ReactMainActivity;
import talnonix.com.controller.service.WebSetService;
import talnonix.com.ui.user.UserLoginActivity;

public class SplashActivity extends Activity {
	/**
	 * Pause in milliseconds applied before jumpLogin or jumpMain acts.
	 */
	private static final int sleepTime = 2000;
	private RelativeLayout rootLayout;
	private boolean started;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_splash);
		super.onCreate(arg0);
		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
		// The base URL is set up before push registration, which reads the api_key from the app's
		// meta-data.
		new CommonUtil().baseURL(SplashActivity.this);
		// 百度推送
		PushManager.startWork(getApplicationContext(),
				PushConstants.LOGIN_TYPE_API_KEY,
				Utils.getMetaValue(SplashActivity.this, "api_key"));
		//启动后台获取服务
		startService(new Intent(SplashActivity.this, WebSetService.class));
	}

	private void jumpLogin() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
				// Uses request code 1; onActivityResult ignores the request code and reacts only
				// to result code 1.
				startActivityForResult(new Intent(SplashActivity.this,
						UserLoginActivity.class), 1);
			}
		}).start();
	}

	private void jumpMain() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
				mustJumpMain();
				// Finishing the splash screen keeps it out of the back stack once the main screen
				// is open.
				finish();
			}
		}).start();
	}

	private void mustJumpMain() {
		if (CommonUtil.CONFIG_IS_WEB == 1) {
			startActivity(new Intent(SplashActivity.this, Home_Activity.class));
		} else {
			startActivity(new Intent(SplashActivity.this,
					ReactMainActivity.class));
		}
	}

	private void check() {
		UserInfoSharedPreferences userInfoShared = new UserInfoSharedPreferences(
				this);
		String username = userInfoShared.getUserName();
		String password = userInfoShared.getPass();
		String uid = userInfoShared.getUid();
		// If any one of the three stored values is empty, no login is attempted.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			UserManager manager = new UserManager(SplashActivity.this);
			manager.login(new UserManager.LoginBack() {
				@Override
				public void onSuccess(UserDataObject userObj) {
					// An is_phone of 1 goes to the main screen. An is_phone of 0 with
					// CONFIG_HAS_SMSCODE 0 also goes to the main screen. An is_phone of 0 with
					// CONFIG_HAS_SMSCODE 1 goes to the login screen.
					if (userObj.getIs_phone() == 1
							|| (userObj.getIs_phone() == 0 && CommonUtil.CONFIG_HAS_SMSCODE == 0)) {
						mustJumpMain();
						finish();
					} else {
						jumpLogin();
					}
				}

				@Override
				public void onFail(String errorInfo) {
					Toast.makeText(SplashActivity.this, errorInfo,
							Toast.LENGTH_SHORT).show();
					jumpLogin();
				}
			}, username, password);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Any other result code leaves the splash screen open, with no further routing.
		if (resultCode == 1) {
			mustJumpMain();
			finish();
		}
	}

	/**
	 * onStart runs again each time the activity becomes visible, such as after returning from
	 * login, so the check or delayed jump starts only the first time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (started) return;
		started = true;
		if (CommonUtil.CONFIG_HAS_REQUEST_LOGIN == 1) {
			check();
		} else {
			jumpMain();
		}
	}
}
