/*
 * Collects a message with name, phone, optional email and a suggestion, validates it on the UI
 * thread and posts it from a background thread. The submit click runs the checks in order and
 * stops at the first failure with a toast; only a full pass reaches initData. initData shows a
 * progress dialog, checks the network and sends the form. Each of the worker's three outcomes
 * sends one RESULT message, which the handler shows as a toast before it dismisses the dialog.
 */
package talnonix.com.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.Map;

import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

public class LeaveWordActivity extends Activity{
	private EditText ed_name;//姓名
	private EditText ed_tel; //电话
	private EditText ed_emails; //邮箱
	private EditText ed_suggest; //意见
	private TextView tv_submit; //提交按钮
	private UserInfoSharedPreferences userShare;
	/**
	 * Message code that the worker sends and the handler matches on; both sides must use the same
	 * value.
	 */
	private final int RESULT=0;
	private CommonUtil comm=CommonUtil.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_leaveword);
		initUI();
	}
	private void initUI(){
		ADTopBarView topBar=new ADTopBarView(this);
		
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.leave_word));
		
		ed_name=(EditText) findViewById(R.id.ed_name);
		ed_tel=(EditText) findViewById(R.id.ed_tel);
		ed_emails=(EditText) findViewById(R.id.ed_emails);
		ed_suggest=(EditText) findViewById(R.id.ed_suggest);
		
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_submit.setBackgroundColor(CommonUtil.navBarBgColor);
		tv_submit.setTextColor(CommonUtil.navBarTitleTextColor);
		
		// Stored profile values prefill name and phone; when a stored value is empty, that field
		// keeps whatever the layout defines.
		userShare=new UserInfoSharedPreferences(this);
		
		//自动填充名字和电话
		if (!TextUtil.isNull(userShare.getRealname())) {
			ed_name.setText(userShare.getRealname());
		}
		if (!TextUtil.isNull(userShare.getPhone())) {
			ed_tel.setText(userShare.getPhone());
		}
		
		//提交数据
		tv_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//验证数据
				if (TextUtil.isNull(ed_name.getText().toString())) {
					UiUtil.showToast(LeaveWordActivity.this, 
							getResources().getString(R.string.please_input_name));
					return;
				}
				if (TextUtil.isNull(ed_tel.getText().toString())) {
					UiUtil.showToast(LeaveWordActivity.this,
							getResources().getString(R.string.please_input_tel));
					return;
				}
				if (TextUtil.isNull(ed_suggest.getText().toString())) {
					UiUtil.showToast(LeaveWordActivity.this,
							getResources().getString(R.string.please_input_your_suggest));
					return;
				}
				if (!TextUtil.isMobileNO(ed_tel.getText().toString())) {
					UiUtil.showToast(LeaveWordActivity.this,
							getResources().getString(R.string.please_input_sure_tel));
					return;
				}
				// Email is optional: its format is checked only when something was typed.
				if (!TextUtil.isNull(ed_emails.getText().toString())) {
					if (!TextUtil.isEmail(ed_emails.getText().toString())) {
						UiUtil.showToast(LeaveWordActivity.this,
								getResources().getString(R.string.please_input_sure_email));
						return;
					}
				}
				initData();
			}
		});
	}
	private void initData(){
		ProgressDialogUtil.showProgress(this, 
				getResources().getString(R.string.save_leaveword));
		// The network call runs off the UI thread, and its results come back only through handler
		// messages.
		new Thread(){
			public void run() {
				if (CheckNet.checkNetWorkInfo(LeaveWordActivity.this)) {
					Map<String, Object> map=new WebMessageNetworkData().
							addWebMessage(ed_name.getText().toString(),
							ed_tel.getText().toString(), 
							ed_emails.getText().toString(),
							ed_suggest.getText().toString());
					int status=(Integer) map.get("status");
					// A status of 1 counts as saved; any other value shows the failure text.
					if (status==1) {
						handler.obtainMessage(RESULT, getResources().getString(R.string.save_success)).sendToTarget();
					}else{
						handler.obtainMessage(RESULT, getResources().getString(R.string.save_fail)).sendToTarget();
					}
				}else{
					handler.obtainMessage(RESULT, getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}
	/**
	 * Built on the thread that creates the activity, so handleMessage runs there and can show
	 * toasts and dismiss the dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT:
				Toast.makeText(LeaveWordActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				break;

			default:
				break;
			}
		};
	};
}
