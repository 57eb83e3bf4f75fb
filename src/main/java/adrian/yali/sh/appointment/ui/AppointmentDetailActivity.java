/*
 * Displays one booking passed as the appointmentObj extra, reloads it by id through
 * AppointmentManager, and offers the next action its status allows. initUI binds the views and
 * fills them from the passed object. initData fetches a fresh copy, replaces tempObj and redraws
 * through initDataView; it runs again on restart and after a successful cancel or finish. The
 * single action button is labelled and dispatched by the same status codes: 0 cancels, 1 finishes
 * and 2 opens the comment screen. A booking with status 3 and an assessment shows its rating and
 * text instead of the button.
 */
package adrian.yali.sh.appointment.ui;

import adrian.util.actionsheet.ActionSheetDialog;
import adrian.util.actionsheet.ActionSheetDialog.OnSheetItemClickListener;
import adrian.util.actionsheet.ActionSheetDialog.SheetItemColor;
import adrian.yali.sh.appointment.data.AppointmentManager;
import adrian.yali.sh.appointment.data.AppointmentManager.AppointmentDetailBack;
import adrian.yali.sh.appointment.data.AppointmentManager.ResultBack;
import adrian.yali.sh.appointment.data.AppointmentObj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.ADTopBarView;

public class AppointmentDetailActivity extends Activity{
	private TextView tv_name,tv_info,tv_address,tv_username,tv_status,tv_no,tv_tel,tv_time,tv_addtime,tv_content;
	private TextView tv_comment;
	private LinearLayout ll_company;
	private RatingBar ratingbar;
	
	private Button btn_submit,btn_tel;
	
	/**
	 * Current booking; it starts as the intent's copy and is replaced by each successful reload,
	 * so every click acts on the latest status.
	 */
	private AppointmentObj tempObj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment_detail);
		
		tempObj = (AppointmentObj)getIntent().getSerializableExtra("appointmentObj");


		initUI();
		initData();
	}

	// Back from the comment screen the booking is reloaded, so the rating and text show.
	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}
	
	private void initUI(){

		ADTopBarView topBarView = new ADTopBarView(AppointmentDetailActivity.this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.appointment_company_title));

	tv_name=(TextView)findViewById(R.id.tv_appointment_detail_name);
	tv_info = (TextView)findViewById(R.id.tv_appointment_detail_info);
	tv_address = (TextView)findViewById(R.id.tv_appointment_detail_address);
	tv_username  = (TextView)findViewById(R.id.tv_appointment_detail_username);
	tv_status = (TextView)findViewById(R.id.tv_appointment_detail_status);
	tv_no = (TextView)findViewById(R.id.tv_appointment_detail_no);
	tv_tel = (TextView)findViewById(R.id.tv_appointment_detail_tel);
	tv_time = (TextView)findViewById(R.id.tv_appointment_detail_time);
	tv_addtime = (TextView)findViewById(R.id.tv_appointment_detail_addtime);
	tv_content = (TextView)findViewById(R.id.tv_appointment_detail_content);
	ll_company = (LinearLayout)findViewById(R.id.ll_comapny);
	ll_company.setOnClickListener(new btnListener());

	
	btn_submit=(Button)findViewById(R.id.btn_appointment_detail_submit);
	btn_submit.setOnClickListener(new btnListener());
	btn_tel = (Button)findViewById(R.id.btn_appointment_detail_tel);
	btn_tel.setOnClickListener(new btnListener());
	ratingbar= (RatingBar)findViewById(R.id.rating_rb_star);
	tv_comment = (TextView)findViewById(R.id.tv_comment_content);
	// These fields are set from the passed object before any request; initDataView then replaces
	// tv_info with the assessment level and tv_address with the address alone.
	tv_name.setText(""+tempObj.getCompany_name());
	tv_address.setText(tempObj.getRegion_detail()+tempObj.getAddress());
	tv_info.setText(tempObj.getCate_name());
	
	initDataView();

}
	/**
	 * Redraws every detail field from tempObj; it is called from initUI and again after each
	 * reload, so both branches set every visibility instead of relying on the previous state.
	 */
	private void initDataView(){
		tv_info.setText(tempObj.getAssess_level());
		tv_address.setText(tempObj.getAddress());
		tv_username.setText(tempObj.getName());
		tv_status.setText(tempObj.getStatus_name());
		tv_no.setText(""+tempObj.getId());
		tv_tel.setText(tempObj.getTel());
		tv_time.setText(tempObj.getOrdertime());
		tv_addtime.setText(tempObj.getAddtime());
		tv_content.setText(tempObj.getContent());
		
		// The rating view needs both an assessment that TextUtil.isNull does not report as null
		// and status 3; status 3 without an assessment falls to the else branch, where the default
		// case hides the button too.
		if(!TextUtil.isNull(tempObj.getAssess())&&tempObj.getStatus()==3){
			btn_submit.setVisibility(View.GONE);
			ratingbar.setVisibility(View.VISIBLE);
			tv_comment.setVisibility(View.VISIBLE);
			
		// falls back to 4 stars when the stored level is not a number
		int star=4;
		try{
			star=Integer.parseInt(tempObj.getAssess_level());
		}catch (Exception e){
			
		}
		

			// The bar is fixed at five stars and the parsed level becomes its rating, e.g. a level
			// of "3" shows three stars.
			ratingbar.setNumStars(5);
			ratingbar.setRating(Float.valueOf(star));
			tv_comment.setText(tempObj.getAssess());
			
		}else{
			ratingbar.setVisibility(View.GONE);
			tv_comment.setVisibility(View.GONE);
			btn_submit.setVisibility(View.VISIBLE);
			
		// The button label follows the status; the click handler's switch uses the same codes, so
		// the two must stay in step.
		switch(tempObj.getStatus()){
		case 0:
			btn_submit.setText(getResources().getString(R.string.cancel));
			break;
		case 1:
			btn_submit.setText(getResources().getString(R.string.finish));
			break;
		case 2:
			btn_submit.setText(getResources().getString(R.string.comment));
			break;
		default:
			btn_submit.setVisibility(View.GONE);
			break;
			}
		}
	}
	private void initData(){
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		// The request uses tempObj's id, which on first load comes from the intent; on failure
		// only a toast is shown and the current view stays.
		new AppointmentManager(AppointmentDetailActivity.this).getAppointmentDetail(new AppointmentDetailBack() {
			
			@Override
			public void onSuccess(AppointmentObj appointmentObj) {
			ProgressDialogUtil.dismiss();
			tempObj = appointmentObj;
			initDataView();
			}
			
			@Override
			public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentDetailActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, tempObj.getId());
	}
	

	class btnListener implements OnClickListener{

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.btn_appointment_detail_tel:
			if(!TextUtils.isEmpty(tempObj.getTel())){
				new ActionSheetDialog(AppointmentDetailActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(""+tempObj.getTel(), SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempObj.getTel())));
								}}).show();
			}
			break;
		case R.id.btn_appointment_detail_submit:
			// Any status other than 0, 1 or 2 does nothing here, matching the hidden button.
			switch(tempObj.getStatus()){
			case 0:
				cannelAppointment();
				break;
			case 1:
				finishAppointment();
				break;
			case 2:
				comment();
				break;
				default:
					break;
			}
			
			break;
			
		}
		
	}
	}

	/**
	 * Marks the booking finished; on status 1 it reloads so the new status redraws the button,
	 * otherwise only the server message is shown.
	 */
	private void finishAppointment(){
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new AppointmentManager(AppointmentDetailActivity.this).finishAppointment(new ResultBack() {
			@Override
			public void onSuccess(ResultStatusObject resultObj) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentDetailActivity.this, ""+resultObj.getMsg(), Toast.LENGTH_SHORT).show();
				if(resultObj.getStatus()==1){
					initData();
				}
			}
			@Override
			public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentDetailActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, tempObj.getId());
	}
	/**
	 * Cancels the booking; like finishAppointment, it reloads only when the reply has status 1.
	 */
	private void cannelAppointment(){
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new AppointmentManager(AppointmentDetailActivity.this).cancelAppointment(new ResultBack() {
			@Override
			public void onSuccess(ResultStatusObject resultObj) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentDetailActivity.this, ""+resultObj.getMsg(), Toast.LENGTH_SHORT).show();
				if(resultObj.getStatus()==1){
					initData();
				}
			}
			@Override
			public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentDetailActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, tempObj.getId());
	}
	
	/**
	 * Passes the id as a string under orderId, which AppointmentCommentActivity parses back to an
	 * int.
	 */
	private void comment(){
		Intent intent = new Intent(this,AppointmentCommentActivity.class);
		intent.putExtra("orderId", ""+tempObj.getId());
		startActivity(intent);
	}
}
