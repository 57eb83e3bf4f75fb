/*
 * Runs the forgot-password flow: the user enters a phone number, requests an SMS code, then
 * submits the phone and code to UserManager.smsCheck. On success, it opens ModiflyPasswordActivity
 * with isModify false and the returned uid under request code 0, and closes when that screen
 * answers with result 0. A shared TimeCount locks the send button and the phone field during the
 * countdown, and a failed send releases them early.
 */
package talnonix.com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserManager;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.ADTopBarView;

/**
 *忘记密码页面
 * 
 */
public class UserSMSCheckActivity extends Activity {

	private EditText ed_tel,ed_sms;
	private Button btn_submit, btn_send_sms;
	/**
	 * Shared by the send button handler, which starts it, and the send failure callback, which
	 * stops it and restores the controls.
	 */
	private TimeCount time;
	private String username, tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sms_check);
		initUI();

	}

	private void initUI() {

		ADTopBarView topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.send_sms_code));
		ed_tel=(EditText) findViewById(R.id.ed_tel);
		ed_sms=(EditText)findViewById(R.id.ed_sure_sms);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_send_sms=(Button)findViewById(R.id.btn_sms);
		// Runs 600000 ms with a tick every 1000 ms, so the button label counts down from about
		// 600s.
		time = new TimeCount(600000, 1000);// 构造CountDownTimer对象
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Submitting needs a non-empty phone that passes TextUtil.isMobileNO; the SMS code
				// field is sent as typed.
				if(TextUtil.isNull(ed_tel.getText().toString())){
					Toast.makeText(UserSMSCheckActivity.this, getResources().getString(R.string.please_input_tel), Toast.LENGTH_SHORT).show();
				}else if(!TextUtil.isMobileNO(ed_tel.getText().toString())){
					Toast.makeText(UserSMSCheckActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
				}
				else {
					submitData();
						
				}
			}
		});
		btn_send_sms.setOnClickListener(new View.OnClickListener() {
			
		

			@Override

			public void onClick(View arg0) {
				final String phone = ed_tel.getText().toString();
				// Sending only checks that the phone is non-empty, not that it is a valid mobile
				// number.
				if(TextUtils.isEmpty(phone)) {
					Toast.makeText(UserSMSCheckActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The timer is started before the request, so the button and phone field lock
					// at once rather than after the server replies.
					time.start();
					new UserManager(UserSMSCheckActivity.this).sendSms(new UserManager.SendSmsBack() {
						@Override
						public void onSuccess(String info) {
							Toast.makeText(UserSMSCheckActivity.this, getResources().getString(R.string.send_success)+info, Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onFail(String errorInfo) {
							time.cancel();
							// CountDownTimer.cancel does not call onFinish, so it is called by
							// hand to restore the button label and re-enable the controls.
							time.onFinish();
							Toast.makeText(UserSMSCheckActivity.this, getResources().getString(R.string.send_fail)+errorInfo, Toast.LENGTH_SHORT).show();
						}
					}, phone);
				}
			}
		});
		
	}
	private void submitData(){
		final String tel=ed_tel.getText().toString();
		String code=ed_sms.getText().toString();
		ProgressDialogUtil.showProgress(this);
		new UserManager(this).smsCheck(new UserManager.SmsCheckBack() {
			@Override
			public void onSuccess(String uid) {
				ProgressDialogUtil.dismiss();
				// The uid string must be a decimal integer, because Integer.parseInt throws
				// NumberFormatException otherwise; it is passed on as an int extra.
				startActivityForResult(new Intent(UserSMSCheckActivity.this,ModiflyPasswordActivity.class).putExtra("isModify",false).putExtra("uid",Integer.parseInt(uid)), 0);
			}

			@Override
			public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();;
				Toast.makeText(UserSMSCheckActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
			}
		},tel,code);
	

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 0 for request 0 closes this screen; any other result leaves the user here to
		// try again.
		if (requestCode == 0 && resultCode == 0) {
			finish();
		}
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send_sms.setText(getResources().getString(R.string.send_sms_code));
			btn_send_sms.setClickable(true);
			ed_tel.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates the seconds, e.g. 59999 ms shows "59s"; the button and
			// phone field are disabled again on every tick.
			btn_send_sms.setClickable(false);
			btn_send_sms.setText(millisUntilFinished / 1000 + "s");
			ed_tel.setEnabled(false);
		}
	}
}
