/*
 * Collects registration details, checks them locally and posts them to the server from a worker
 * thread, which hands the outcome back to the main thread through a Handler. The submit listener
 * runs its checks in a fixed order and stops at the first failure with a toast, so only input that
 * passes every check reaches submitData. A successful reply closes the screen with result code 2
 * and the phone and password as extras. A separate SMS button requests a code and starts a
 * ten-minute countdown that locks the button and the phone field until the countdown ends or the
 * request fails.
 */
package talnonix.com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserManager;
import talnonix.com.api.user.UserNetworkData;
import talnonix.com.api.user.UserResultStatusObject;
import talnonix.com.common.customview.RoundImageViewHasStroke;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.ADTopBarView;

public class RegistrtionActivity extends Activity {
	private RoundImageViewHasStroke iv_head_image;
	private EditText ed_username;
	private EditText ed_tel;
	private EditText ed_passwords;
	private EditText ed_sure_passwords;
	private EditText ed_emails;
	private Button btn_submit;
	private Button btn_send_sms;
	private EditText ed_sms;
	/**
	 * Last server reply, written by the worker thread in submitData; a status of 1 counts as
	 * success, and anything else sends getMsg to the fail branch.
	 */
	private UserResultStatusObject result;
	/**
	 * Message what codes shared by submitData and handler; the handler ignores any other value.
	 */
	private final int RESULTSUCCESS=0;
	private final int RESULTFAIL=1;
	/**
	 * Countdown that locks the SMS button; it is built once in initUI and started again for each
	 * code request.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);
		initUI();
	}

	private void initUI() {
		ADTopBarView topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.registrtion));
		iv_head_image=(RoundImageViewHasStroke)findViewById(R.id.iv_head_image);
		ed_username=(EditText)findViewById(R.id.ed_username);
		ed_tel=(EditText)findViewById(R.id.ed_tel);
		ed_emails=(EditText)findViewById(R.id.ed_emails);
		ed_passwords=(EditText)findViewById(R.id.ed_passwords);
		ed_sure_passwords=(EditText)findViewById(R.id.ed_sure_passwords);
		ed_sms=(EditText)findViewById(R.id.ed_sure_sms);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_send_sms=(Button)findViewById(R.id.btn_sms);
		// With the flag at 0 the SMS inputs are hidden, and the submit check on the code is
		// skipped because that check also tests the flag for 1.
		if(CommonUtil.CONFIG_HAS_SMSCODE ==0){
			ed_sms.setVisibility(View.GONE);
			btn_send_sms.setVisibility(View.GONE);
		}
		iv_head_image.setImageDrawable(getResources().getDrawable(R.drawable.login_userlogo));
		// 600000 ms in total with a tick every 1000 ms gives ten minutes; a tick with 45300 ms
		// left shows "45s" because integer division drops the remainder.
		time = new TimeCount(600000, 1000);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The order decides which toast appears: blank fields are reported before the
				// phone format, and the format before the password match, so an empty phone never
				// reaches isMobileNO.
				if(TextUtil.isNull(ed_tel.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.please_input_tel), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isNull(ed_passwords.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isNull(ed_sure_passwords.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.input_sure_new_password), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isNull(ed_emails.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.please_input_email), Toast.LENGTH_SHORT).show();
					return;
				}
				if(!TextUtil.isMobileNO(ed_tel.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
					return;
				}
				if(!ed_passwords.getText().toString().equals(ed_sure_passwords.getText().toString())){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.sure_new_password_no_collocation), Toast.LENGTH_SHORT).show();
					return;
				}
				// The code is required only when the flag is 1; with the flag at 0 the hidden
				// field's text is still passed to registerData.
				if(TextUtil.isNull(ed_sms.getText().toString()) && CommonUtil.CONFIG_HAS_SMSCODE ==1){
					Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.input_sure_new_sms), Toast.LENGTH_SHORT).show();
					return;
				}
				submitData();
			}
		});
		
		btn_send_sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phone=ed_tel.getText().toString();
				if (TextUtils.isEmpty(phone)) {
	                Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
	            }else{
	            	// The timer starts before the request, so the button locks at once and a
	            	// second tap cannot send another code while the first is pending.
	            	time.start();
	            	new UserManager(RegistrtionActivity.this).sendSms(new UserManager.SendSmsBack() {
						
						@Override
						public void onSuccess(String info) {
							Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.send_success)+""+info, Toast.LENGTH_SHORT).show();	
						}
						
						@Override
						public void onFail(String errorInfo) {
							// Cancelling stops further ticks, and the direct onFinish call
							// restores the button text and re-enables the phone field at once
							// instead of after ten minutes.
							time.cancel();
							time.onFinish();
							Toast.makeText(RegistrtionActivity.this, getResources().getString(R.string.send_fail)+""+errorInfo, Toast.LENGTH_SHORT).show();
						}
					}, phone);
	            }
			}
		});
	}
	
	private void submitData(){
		// The dialog stays up until the handler dismisses it on either outcome, so every path
		// through the worker thread posts a message.
		ProgressDialogUtil 
				.showProgress(RegistrtionActivity.this,
						getResources().getString(R.string.registrtioning));
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(RegistrtionActivity.this)) {
					// The phone text is passed as both the first and the fourth argument; all
					// field values are read on this worker thread at the moment of sending.
					result = new UserNetworkData().registerData(ed_tel.getText().toString(),
							ed_passwords.getText().toString() ,ed_sure_passwords.getText().toString(),ed_tel.getText().toString(),ed_emails.getText().toString(),ed_sms.getText().toString());
					if (result.getStatus() == 1) {
						handler.obtainMessage(
								RESULTSUCCESS,
								getResources().getString(R.string.registrtion_success))
								.sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,""+ result.getMsg()).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}
	/**
	 * Created on the main thread, so toasts, dialog dismissal and finish run there whichever
	 * thread posted the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				Toast.makeText(RegistrtionActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				Intent intent = new Intent();
				intent.putExtra("phone", ed_tel.getText().toString());
				intent.putExtra("password", ed_passwords.getText().toString());
				// Result code 2 marks success for the caller; the extras are read from the fields
				// again here, not taken from what was sent.
				RegistrtionActivity.this.setResult(2,intent);  
				finish();
				break;
			case RESULTFAIL:
				Toast.makeText(RegistrtionActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Inner class, so its callbacks can change btn_send_sms and ed_tel directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 參數依次為總時長,和計時的時間間隔
		}
 
		@Override
		public void onFinish() {// 計時完畢時觸發
			btn_send_sms.setText(getResources().getString(R.string.send_sms_code));
			btn_send_sms.setClickable(true);
			ed_tel.setEnabled(true);
		}
 
		@Override
		public void onTick(long millisUntilFinished) {// 計時過程顯示
			// The lock is applied again on every tick, and onFinish is the only place that lifts
			// it, so it holds for the whole countdown.
			btn_send_sms.setClickable(false);
			btn_send_sms.setText(millisUntilFinished / 1000 +"s");
			ed_tel.setEnabled(false);
		}
	}
}
