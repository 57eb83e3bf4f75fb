/*
 * Runs account actions (login, SMS sending and checking, password saving, phone binding, and sign
 * checks) each on a new background thread, and reports the outcome to a caller-supplied callback
 * on the handler's thread. Every public method stores its callback in a field, checks connectivity
 * with CheckNet, calls one UserNetworkData method, and posts a message whose what code the handler
 * maps back to that callback's onSuccess or onFail. The callback fields and userObj are shared
 * between worker threads and the handler. A second call of the same kind made before the first
 * answers therefore replaces the callback, and that callback receives both results.
 */
package talnonix.com.api.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yundu.yundushanghui.R;

import talnonix.com.common.net.CheckNet;
import talnonix.com.content.UserInfoSharedPreferences;

public class UserManager {
	/**
	 * Each call writes one of these fields, and the handler thread reads it later; bindingPhone
	 * also writes sendSmsBack.
	 */
	private LoginBack loginBack;
	private SendSmsBack sendSmsBack;
	private SmsCheckBack smsCheckBack;
	private SavePassBack savePassBack;
	private SignBack singBack;
	private CheckSignBack checkSingBack;
	/**
	 * The login worker sets this before posting LOGIN_SUCCESS, and the handler passes it to
	 * loginBack because that message carries no object.
	 */
	private UserDataObject userObj;
	private Context context;

	/**
	 * Each constant is a distinct message code, giving a success value and a failure value for
	 * each callback kind; bindingPhone reuses the SEND_SMS codes.
	 */
	private static final int LOGIN_SUCCESS = 0, LOGIN_FAIL = 1,
			SEND_SMS_SUCCESS = 2, SEND_SMS_FALI = 3, SMS_CHECK_SUCCESS = 4,
			SMS_CHECK_FALI = 5, SAVEPASS_SUCCESS = 6, SAVEPASS_FALI = 7
			,SIGN_SUCCESS = 8,SIGN_FALI = 9,CHECK_SIGN_SUCCESS = 10,CHECK_SIGN_FALI = 11;

	public UserManager(Context context) {
		this.context = context;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs UserManager. The callbacks run on that thread, and constructing UserManager on a
	 * thread without a Looper throws. Every case except LOGIN_SUCCESS reads msg.obj as text, so
	 * each of those messages must carry an object.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				loginBack.onSuccess(userObj);
				break;
			case LOGIN_FAIL:
				loginBack.onFail(msg.obj.toString());
				break;
			case SEND_SMS_SUCCESS:
				sendSmsBack.onSuccess(msg.obj.toString());
				break;
			case SEND_SMS_FALI:
				sendSmsBack.onFail(msg.obj.toString());
				break;
			case SMS_CHECK_SUCCESS:
				smsCheckBack.onSuccess(msg.obj.toString());
				break;
			case SMS_CHECK_FALI:
				smsCheckBack.onFail(msg.obj.toString());
				break;
			case SAVEPASS_SUCCESS:
				savePassBack.onSuccess(msg.obj.toString());
				break;
			case SAVEPASS_FALI:
				savePassBack.onFail(msg.obj.toString());
				break;
			case SIGN_SUCCESS:
				singBack.onSuccess(msg.obj.toString());
				break;
			case SIGN_FALI:
				singBack.onFail(msg.obj.toString());
				break;
			case CHECK_SIGN_SUCCESS:
				checkSingBack.onSuccess(msg.obj.toString());
				break;
			case CHECK_SIGN_FALI:
				checkSingBack.onFail(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A status of 1 counts as success. The profile, the password and the signs value are written
	 * to UserInfoSharedPreferences before LOGIN_SUCCESS is posted, so the callback can read them
	 * back. A null result reports the no_data string, and no connectivity reports no_network.
	 */
	public void login(final LoginBack loginBack, final String username,
			final String password) {
		this.loginBack = loginBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					// The stored channel id is sent along with the credentials.
					String channel_id = new UserInfoSharedPreferences(context)
							.getChannelId();
					UserDataObject results = new UserNetworkData().loginData(
							username, password, channel_id);
					if (results != null) {
						if (results.getStatus() == 1) {
							userObj = results;
							new UserInfoSharedPreferences(context).saveUserInfo(
									userObj.getUsername(),
									String.valueOf(userObj.getUid()),
									userObj.getBirthday(), userObj.getSex(),
									userObj.getPhone(), userObj.getPhoto(),
									userObj.getCity(),
									userObj.getCommissions(),
									userObj.getLevelv(), userObj.getAddress(),
									userObj.getEmail(), userObj.getProvince(),
									userObj.getRealname(), userObj.getZone(),
									userObj.getMember_auth(),
									userObj.getCredit(), userObj.getSigns());
							new UserInfoSharedPreferences(context).savePass(password);
							new UserInfoSharedPreferences(context)
							.saveLoginAuth(userObj.getSigns());
							handler.obtainMessage(LOGIN_SUCCESS).sendToTarget();
						} else {
							// Server failure text reaches onFail with a leading space added, and
							// every other call below builds its failure text the same way.
							handler.obtainMessage(LOGIN_FAIL,
									" " + results.getMsg()).sendToTarget();
						}
					} else
						handler.obtainMessage(LOGIN_FAIL,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
				} else {
					handler.obtainMessage(LOGIN_FAIL,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * On success, onSuccess receives the server message with a leading space, as plain text.
	 */
	public void sendSms(final SendSmsBack sendSmsBack, final String phone) {
		this.sendSmsBack = sendSmsBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().sentSMS(phone);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(SEND_SMS_SUCCESS,
									" "+results.getMsg()).sendToTarget();
						} else {
							handler.obtainMessage(SEND_SMS_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(SEND_SMS_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(SEND_SMS_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Unlike the other calls, success delivers the result's uid as a string instead of the
	 * message, so a uid of 42 reaches onSuccess as "42".
	 */
	public void smsCheck(final SmsCheckBack smsCheckBack, final String phone,final String code) {
		this.smsCheckBack = smsCheckBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().smsCheck(phone,code);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(SMS_CHECK_SUCCESS,
									String.valueOf(results.getUid())).sendToTarget();
						} else {
							handler.obtainMessage(SMS_CHECK_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(SMS_CHECK_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(SMS_CHECK_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Sends the new password for uid; unlike login, it stores nothing locally.
	 */
	public void savePass(final SavePassBack savePassBack, final String uid,final String password) {
		this.savePassBack = savePassBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().savePwd(uid,password);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(SAVEPASS_SUCCESS,
									" "+results.getMsg()).sendToTarget();
						} else {
							handler.obtainMessage(SAVEPASS_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(SAVEPASS_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(SAVEPASS_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Reports through the SendSmsBack passed here and the SEND_SMS message codes, so it replaces
	 * any callback that a pending sendSms call registered.
	 */
	public void bindingPhone(final SendSmsBack sendSmsBack, final String phone,final String uid,final String code) {
		this.sendSmsBack = sendSmsBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().bindingPhone(phone,uid,code);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(SEND_SMS_SUCCESS,
									" "+results.getMsg()).sendToTarget();
						} else {
							handler.obtainMessage(SEND_SMS_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(SEND_SMS_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(SEND_SMS_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Status 1 from checkSings maps to CHECK_SIGN_SUCCESS; any other status maps to
	 * CHECK_SIGN_FALI with the server message.
	 */
	public void checkSign(final CheckSignBack checkSingBack, final String uid) {
		this.checkSingBack = checkSingBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().checkSings(uid);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(CHECK_SIGN_SUCCESS,
									" "+results.getMsg()).sendToTarget();
						} else {
							handler.obtainMessage(CHECK_SIGN_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(CHECK_SIGN_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(CHECK_SIGN_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	/**
	 * Same flow as checkSign, but it calls addSings and reports through SignBack.
	 */
	public void addSign(final SignBack singBack, final String uid) {
		this.singBack = singBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					UserResultStatusObject results = new UserNetworkData().addSings(uid);
					if (results != null) {
						if (results.getStatus() == 1) {
							handler.obtainMessage(SIGN_SUCCESS,
									" "+results.getMsg()).sendToTarget();
						} else {
							handler.obtainMessage(SIGN_FALI,
									" " + results.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(SIGN_FALI,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(SIGN_FALI,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Both methods run on the handler's thread, and onSuccess receives the same UserDataObject
	 * whose fields were just saved.
	 */
	public interface LoginBack {
		void onSuccess(UserDataObject userObj);
		void onFail(String msg);
	}

	/**
	 * The string-result callbacks share this shape; which text onSuccess gets depends on the call,
	 * as noted at each method.
	 */
	public interface SendSmsBack {
		void onSuccess(String msg);
		void onFail(String msg);
	}
	public interface SmsCheckBack {
		void onSuccess(String msg);
		void onFail(String msg);
	}
	public interface SavePassBack {
		void onSuccess(String msg);
		void onFail(String msg);
	}
	public interface SignBack {
		void onSuccess(String msg);
		void onFail(String msg);
	}
	public interface CheckSignBack {
		void onSuccess(String msg);
		void onFail(String msg);
	}
}
