/*
 * Shows a company passed in as the companyObj extra and collects a booking for it, then sends the
 * booking through AppointmentManager. The company name and address are prefilled, along with the
 * user's stored name and phone, and the user picks a time. onCreate must read the extra before
 * initUI, because initUI and every click handler read tempObj. One btnListener class dispatches
 * the three clickable views by id: the phone button offers a call sheet, the time field opens a
 * picker whose result fills the field, and the submit button runs submit. A successful add opens
 * AppointmentListActivity and closes this screen.
 */
package adrian.yali.sh.appointment.ui;

import adrian.util.actionsheet.ActionSheetDialog;
import adrian.util.actionsheet.ActionSheetDialog.OnSheetItemClickListener;
import adrian.util.actionsheet.ActionSheetDialog.SheetItemColor;
import adrian.util.pickerview.TimePopupWindow;
import adrian.util.pickerview.test.ADTimePickre;
import adrian.util.pickerview.test.ADTimePickre.TimePickreInterface;
import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import adrian.yali.sh.appointment.data.AppointmentManager;
import adrian.yali.sh.appointment.data.AppointmentManager.ResultBack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

public class AppointmentActivity extends Activity{
	private TextView tv_name,tv_info,tv_address;
	private EditText edit_username,edit_tel,edit_content,edit_time;
	
	private Button btn_submit,btn_tel;
	
	/**
	 * Company being booked; set once in onCreate from the intent and read by the UI, the call
	 * sheet and submit, so a missing extra makes initUI throw NullPointerException.
	 */
	private AppointmentCompanyObj tempObj;
	
	/**
	 * Stored user profile; it supplies the prefilled contact fields and the uid sent with the
	 * booking.
	 */
	private UserInfoSharedPreferences shareddata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment);
		shareddata = new UserInfoSharedPreferences(AppointmentActivity.this);
		tempObj = (AppointmentCompanyObj)getIntent().getSerializableExtra("companyObj");
		initUI();
	}

	
	private void initUI(){

		ADTopBarView topBarView = new ADTopBarView(AppointmentActivity.this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.appointment_company_title));

	tv_name=(TextView)findViewById(R.id.tv_appointment_name);
	tv_info = (TextView)findViewById(R.id.tv_appointment_info);
	tv_address = (TextView)findViewById(R.id.tv_appointment_address);
	edit_username  = (EditText)findViewById(R.id.edit_appointment_username);
	edit_tel = (EditText)findViewById(R.id.edit_appointment_tel);
	edit_content = (EditText)findViewById(R.id.edit_appointment_content);
	edit_time = (EditText)findViewById(R.id.edit_appointment_time);
	edit_time.setOnClickListener(new btnListener());
	
	btn_submit=(Button)findViewById(R.id.btn_appointment_submit);
	btn_submit.setOnClickListener(new btnListener());
	btn_tel = (Button)findViewById(R.id.btn_appointment_tel);
	btn_tel.setOnClickListener(new btnListener());
	// Concatenating with an empty string turns a null name into the text "null".
	tv_name.setText(""+tempObj.getName());
	tv_address.setText(tempObj.getRegion_detail()+tempObj.getAddress());
	tv_info.setText("");
	
	// The real name takes priority; when it is null or empty the account user name is used
	// instead, e.g. an empty real name with user name "abc" prefills "abc".
	if(!TextUtils.isEmpty(shareddata.getRealname())){
		edit_username.setText(shareddata.getRealname());
	}else{
		edit_username.setText(""+shareddata.getUserName());

	}
	
	edit_tel.setText(""+shareddata.getPhone());

}
	
	class btnListener implements OnClickListener{

	@Override
	public void onClick(View arg0) {
		// Listener instances hold no state, so dispatch depends only on the clicked view's id.
		switch (arg0.getId()){
		case R.id.btn_appointment_tel:
			// The sheet holds a single item, the number itself, and tapping it starts a direct
			// call; with an empty number the button does nothing.
			if(!TextUtils.isEmpty(tempObj.getTel())){
				new ActionSheetDialog(AppointmentActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(""+tempObj.getTel(), SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempObj.getTel())));
								}}).show();
			}
			break;
		case R.id.edit_appointment_time:
			// btn_submit is passed as the first argument together with type ALL; the picked value
			// comes back as a string, is written into the time field and later feeds dateTolong in
			// submit.
			new ADTimePickre(btn_submit, TimePopupWindow.Type.ALL,
					AppointmentActivity.this, new TimePickreInterface() {

				@Override
				public void getResult(String result) {
					edit_time.setText(result);
				}
			});
			break;
		case R.id.btn_appointment_submit:			
			submit();
			break;
			
		}
		
	}}

	/**
	 * Fields are checked in the order contact name, phone, time, and only the first empty one is
	 * reported; the content field may stay empty.
	 */
	private void submit(){
		if(TextUtils.isEmpty(edit_username.getText().toString())){
			Toast.makeText(AppointmentActivity.this, "联系人不能为空！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(edit_tel.getText().toString())){
			Toast.makeText(AppointmentActivity.this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(edit_time.getText().toString())){
			Toast.makeText(AppointmentActivity.this, "预约时间不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			TextUtil util = new TextUtil();
			// The picked text is converted to an int by TextUtil.dateTolong before sending, so the
			// time field must hold text in the form that method reads.
			int ordertime = util.dateTolong(edit_time.getText().toString());
			// The dialog opened here is dismissed in both callbacks, on success and on failure.
			ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
			// The arguments after the callback are company id, uid parsed with Integer.parseInt (a
			// non-numeric uid throws NumberFormatException before any request), contact name,
			// phone, content and the converted time.
			new AppointmentManager(AppointmentActivity.this).addAppointment(new ResultBack() {

				@Override
				public void onSuccess(ResultStatusObject resultObj) {
					ProgressDialogUtil.dismiss();
					Toast.makeText(AppointmentActivity.this, ""+resultObj.getMsg(), Toast.LENGTH_SHORT).show();
					// Only status 1 counts as success; any other status leaves the form open with
					// the server message shown.
					if(resultObj.getStatus()==1){
						Intent intent = new Intent(AppointmentActivity.this,AppointmentListActivity.class);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();
					Toast.makeText(AppointmentActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
				}
			}, tempObj.getId(), Integer.parseInt(shareddata.getUid()), edit_username.getText().toString(), edit_tel.getText().toString(), edit_content.getText().toString(), ordertime);
		}

		
		
	}
}
