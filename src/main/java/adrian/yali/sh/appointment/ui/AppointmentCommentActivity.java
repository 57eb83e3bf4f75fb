/*
 * Collects a star rating and a remark for a booking whose id arrives as the orderId string extra,
 * then posts them through AppointmentManager.addAppointmentComment. The click handler copies the
 * rating and text into fields before submit reads them, and a reply with status 1 closes the
 * screen.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentManager;
import adrian.yali.sh.appointment.data.AppointmentManager.ResultBack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class AppointmentCommentActivity extends Activity {
	private RatingBar ratingBar;
	private EditText etRemark;
	private Button btnSubmit;
	/**
	 * id holds the raw extra; star and content are filled on each click, just before submit.
	 */
	private String id,star,content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment_comment);
		initView();
	}

	private void initView() {
		id = getIntent().getStringExtra("orderId");
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText("填写评论");
		ratingBar = (RatingBar) findViewById(R.id.rating_rb_star);
		etRemark = (EditText) findViewById(R.id.rating_edit_remark);
		btnSubmit = (Button) findViewById(R.id.rating_btn_submit);
		// Starts at four stars, so submitting without touching the bar sends that default.
		ratingBar.setRating(4);
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The float rating becomes text such as "4.0" or "3.5".
				star = ratingBar.getRating()+"";
				content = etRemark.getText().toString();
				submit();
			}
		});
	}

	private void submit(){
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		// The orderId string is parsed with Integer.parseInt while the call is built, after the
		// progress dialog is already shown, so a missing or non-numeric extra throws at this
		// point.
		new AppointmentManager(AppointmentCommentActivity.this).addAppointmentComment(new ResultBack() {
			
			@Override
			public void onSuccess(ResultStatusObject resultObj) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentCommentActivity.this, ""+resultObj.getMsg(), Toast.LENGTH_SHORT).show();
				// Only status 1 closes the screen; any other status leaves it open with the
				// message shown.
				if(resultObj.getStatus()==1){
					finish();
				}
			}
			
			@Override
			public void onFail(String errorInfo) {
				ProgressDialogUtil.dismiss();
				Toast.makeText(AppointmentCommentActivity.this, ""+errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, Integer.parseInt(id), star, content);
	}
}
