/*
 * Binds a phone number: it requests an SMS code, then sends the number, the code and the uid from
 * the launching intent to UserManager.bindingPhone. The phone field is prefilled from the "phone"
 * extra. As in registration, a ten-minute countdown locks the send button and the phone field
 * after each request. Every way out sets result code 1: the exit link, the back key and a
 * successful binding. The caller therefore cannot tell a bound phone from a skipped one by the
 * result code alone.
 */
package talnonix.com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserManager;
import talnonix.com.api.user.UserResultStatusObject;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.controller.ADTopBarView;

public class SmsCodeActivity  extends Activity {
	private EditText ed_tel;
	private EditText ed_sms;
	private TextView tv_sms_exit;
	private Button btn_submit;
	private Button btn_send_sms;
	private UserResultStatusObject result;
	private final int RESULTSUCCESS=0;
	private final int RESULTFAIL=1;
	private TimeCount time;
	/**
	 * Extras from the launching intent; uid is passed to bindingPhone unchanged.
	 */
	private String tel;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sms_code);
		tel=this.getIntent().getStringExtra("phone");
		uid=this.getIntent().getStringExtra("uid");
		initUI();
	}

	private void initUI() {
		ADTopBarView topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.send_sms_code));
		ed_tel=(EditText)findViewById(R.id.ed_tel);
		ed_sms=(EditText)findViewById(R.id.ed_sure_sms);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_send_sms=(Button)findViewById(R.id.btn_sms);
		tv_sms_exit=(TextView)findViewById(R.id.tv_sms_code_exit);
		tv_sms_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 1 here is the same as on the success path, so leaving is reported
				// the same way as binding.
				setResult(1);  
				finish();
			}
		});
		// The concatenation turns a missing "phone" extra into the text "null", which then shows
		// in the field.
		ed_tel.setText(tel+"");
		// 600000 ms with 1000 ms ticks, the same ten-minute lock as registration; a tick with 9500
		// ms left shows "9s".
		time = new TimeCount(600000, 1000);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the phone is checked; an empty code is still sent to bindingPhone.
				if(TextUtil.isNull(ed_tel.getText().toString())){
					Toast.makeText(SmsCodeActivity.this, getResources().getString(R.string.please_input_tel), Toast.LENGTH_SHORT).show();
					return;
				}
				if(!TextUtil.isMobileNO(ed_tel.getText().toString())){
					Toast.makeText(SmsCodeActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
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
	                Toast.makeText(SmsCodeActivity.this, getResources().getString(R.string.please_input_sure_tel), Toast.LENGTH_SHORT).show();
	            }else{
	            	time.start();
	            	new UserManager(SmsCodeActivity.this).sendSms(new UserManager.SendSmsBack() {
						
						@Override
						public void onSuccess(String info) {
						}
						
						@Override
						public void onFail(String errorInfo) {
							// Stopping the timer and calling onFinish directly unlocks the button
							// at once so the user can retry.
							time.cancel();
							time.onFinish();
							Toast.makeText(SmsCodeActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
						}
					}, phone);
	            }
			}
		});
	}
	
	private void submitData(){
		// This local tel reads the field, which the user may have edited, and shadows the field
		// filled from the intent.
		String tel=ed_tel.getText().toString();
		final String code=ed_sms.getText().toString();
		ProgressDialogUtil.showProgress(SmsCodeActivity.this);
		//验证短信验证码
		new UserManager(this).bindingPhone(new UserManager.SendSmsBack() {
			
			@Override
			public void onSuccess(String info) {
				// The dialog is dismissed on both outcomes; on failure the screen stays open for
				// another try.
				ProgressDialogUtil.dismiss();
				setResult(1);  
				finish();
			}
			
			@Override
			public void onFail(String errorInfo) {
				UiUtil.showToast(SmsCodeActivity.this, " "+errorInfo);
				ProgressDialogUtil.dismiss();
			}
		}, tel, uid, code);
	}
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
			btn_send_sms.setClickable(false);
			btn_send_sms.setText(millisUntilFinished / 1000 +"s");
			ed_tel.setEnabled(false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so a back press is consumed after finishing with result 1; other keys return
		// the default result.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);  
			finish();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
