/*
 * Lets a user either change a password by giving the old one, or set a new one during a reset,
 * chosen by the isModify extra. A click checks the fields in a fixed order. Only when every check
 * passes, submit shows a progress dialog and makes the network call on a worker thread. The worker
 * posts a RESULTSUCCESS or RESULTFAIL message to the handler, which runs on the main thread and
 * dismisses the dialog. On success it shows a toast and finishes: it clears the stored uid when
 * changing, or sets result code 0 when resetting.
 */
package talnonix.com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserNetworkData;
import talnonix.com.api.user.UserResultStatusObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 修改密码
 */
public class ModiflyPasswordActivity extends Activity{
	private EditText old_pass,new_pass,re_new_pass;
	private ImageButton submit;
	private int uid;
	/**
	 * These are the message codes the worker thread posts and the handler switches on.
	 */
	private final int RESULTSUCCESS=0,RESULTFAIL=1;
	/**
	 * This is written only by the worker thread in submit and read there straight after the call.
	 */
	private UserResultStatusObject result;
	private CommonUtil commonutil=CommonUtil.getInstance();
	private boolean isModify=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modiflypassword);
		// With isModify false (reset after the SMS check, logged out), the uid comes from the intent
		// extra and defaults to 0; otherwise it is the stored uid.
		isModify=this.getIntent().getBooleanExtra("isModify", true);
		if(!isModify)
			uid=getIntent().getIntExtra("uid", 0);
		else
			uid=Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
		initUI();
	}

	private void initUI() {
		ADTopBarView topBar=new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.modifly_password));
		old_pass=(EditText)findViewById(R.id.edit_modify_old_pass);
		new_pass=(EditText)findViewById(R.id.edit_modify_new_pass);
		re_new_pass=(EditText)findViewById(R.id.edit_modify_re_new_pass);
		submit=(ImageButton)findViewById(R.id.btn_modify_pass);
		submit.setOnClickListener(listener);
		// A reset has no old password: its field is hidden and savePwd is used.
		if(!isModify)
			old_pass.setVisibility(View.GONE);
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the first failing check shows its toast and submit is skipped. The comparison
			// is exact, so "abc" and "abc " count as different.
			if(isModify && TextUtil.isNull(old_pass.getText().toString())){
				new UiUtil().showToast(ModiflyPasswordActivity.this, ModiflyPasswordActivity.this.getResources().getString(R.string.input_old_password));
			}else if(TextUtil.isNull(new_pass.getText().toString())){
				new UiUtil().showToast(ModiflyPasswordActivity.this, ModiflyPasswordActivity.this.getResources().getString(R.string.input_new_password));
			}else if(TextUtil.isNull(re_new_pass.getText().toString())){
				new UiUtil().showToast(ModiflyPasswordActivity.this, ModiflyPasswordActivity.this.getResources().getString(R.string.input_sure_new_password));
			}else if(!new_pass.getText().toString().equals(re_new_pass.getText().toString())){
				new UiUtil().showToast(ModiflyPasswordActivity.this, ModiflyPasswordActivity.this.getResources().getString(R.string.sure_new_password_no_collocation));
			}else{
				submit();
			}
		}
	};
	
	private void submit(){
		ProgressDialogUtil.showProgress(ModiflyPasswordActivity.this, getResources().getString(R.string.modifling_waiting));
		new Thread(){
			public void run() {
				// The network check runs on the worker thread, so a failure posts RESULTFAIL with
				// the no-network text.
				if(CheckNet.checkNetWorkInfo(ModiflyPasswordActivity.this)){
					result=isModify ? new UserNetworkData().submitPasswordData(old_pass.getText().toString(), new_pass.getText().toString(),uid)
							: new UserNetworkData().savePwd(String.valueOf(uid), new_pass.getText().toString());
					// Only a status of 1 counts as success; every other value shows the generic
					// failure text.
					if(result.getStatus()==1)
						handler.obtainMessage(RESULTSUCCESS, ModiflyPasswordActivity.this.getResources().getString(R.string.modifly_suceess_re_login)).sendToTarget();
					else handler.obtainMessage(RESULTFAIL, ModiflyPasswordActivity.this.getResources().getString(R.string.modifly_fail)).sendToTarget();
				}else{
					handler.obtainMessage(RESULTFAIL, ModiflyPasswordActivity.this.getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}
	
	/**
	 * The Handler is created without a Looper, so it binds to the thread that builds the activity.
	 * That is the main thread, so toasts and dialog dismissal run on the UI thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				new UiUtil().showToast(ModiflyPasswordActivity.this, msg.obj.toString());
				ProgressDialogUtil.dismiss();
				if(isModify){
					// The stored uid is cleared, which matches the re-login message shown just
					// before.
					new UserInfoSharedPreferences(ModiflyPasswordActivity.this).saveUid("");
					ModiflyPasswordActivity.this.finish();
				}else{
					// Result code 0 goes back to the activity that started the reset.
					ModiflyPasswordActivity.this.setResult(0);
					ModiflyPasswordActivity.this.finish();
				}
				break;
			case RESULTFAIL:
				// On failure the screen stays open with the fields unchanged, so the user can
				// retry.
				new UiUtil().showToast(ModiflyPasswordActivity.this, msg.obj.toString());
				ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		}
	};

	
	
}
