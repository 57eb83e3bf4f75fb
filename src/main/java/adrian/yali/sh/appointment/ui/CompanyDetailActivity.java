/*
 * Shows one company, handed in through the intent, with a paged pull-to-refresh list of its
 * comments and two buttons: one opens the appointment form for this company, the other offers to
 * call it. onCreate must read the company before initUI, which writes its fields into the views
 * and builds the empty comment list and adapter. initData then asks for a page of comments and
 * appends it. A header refresh empties the list before loading so page 1 comes back, and a footer
 * refresh loads the next page.
 */
package adrian.yali.sh.appointment.ui;

import adrian.util.actionsheet.ActionSheetDialog;
import adrian.yali.sh.appointment.data.AppointmentCompanyCommentObj;
import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import adrian.yali.sh.appointment.data.AppointmentManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.controller.ADTopBarView;

public class CompanyDetailActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
	PullToRefreshView.OnHeaderRefreshListener {

	private TextView tv_company;
	private TextView tv_name;
	private TextView tv_info;
	private TextView tv_address;
	private Button btn_submit;
	private Button btn_tel;
	/**
	 * The company from the "company_detail" extra; every view and request here reads it.
	 */
	private AppointmentCompanyObj tempObj;
	private ListView lv_comment;
	private List<AppointmentCompanyCommentObj> appointmentCompanyCommentObjs;
	private CommentListAdapter clAdapter;
	private int id;
	private PullToRefreshView pull_refresh_view;
	/**
	 * Comments per page; it sets both the next page number and whether the footer stays shown.
	 */
	private int pagesize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment_company_detail);
		// Read before initUI, which uses it at once.
		tempObj = (AppointmentCompanyObj) getIntent().getSerializableExtra("company_detail");
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.appointment_company_title));

		tv_company = (TextView) findViewById(R.id.tv_appointment_company_detail_company);
		tv_name = (TextView) findViewById(R.id.tv_appointment_company_detail_name);
		tv_info = (TextView) findViewById(R.id.tv_appointment_company_detail_info);
		tv_address = (TextView) findViewById(R.id.tv_appointment_company_detail_address);
		btn_submit = (Button) findViewById(R.id.btn_appointment_company_detail_submit);
		btn_submit.setOnClickListener(new btnListener());
		btn_tel = (Button) findViewById(R.id.btn_appointment_company_detail_tel);
		btn_tel.setOnClickListener(new btnListener());
		lv_comment = (ListView) findViewById(R.id.lv_appointment_comment);

		// Prefixing "" hands setText a String, so a null field shows as the text "null".
		tv_company.setText("" + tempObj.getDesc());
		tv_name.setText("" + tempObj.getName());
		// The region detail and the address are joined with no separator.
		tv_address.setText(tempObj.getRegion_detail() + tempObj.getAddress());
		tv_info.setText("");

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		appointmentCompanyCommentObjs = new ArrayList<AppointmentCompanyCommentObj>();
		clAdapter = new CommentListAdapter(this, appointmentCompanyCommentObjs);
		lv_comment.setAdapter(clAdapter);
	}

	private void initData() {
		// The next page comes from the rows already held; e.g. 40 rows give page 3.
		int page = appointmentCompanyCommentObjs.size() / pagesize + 1;
		new AppointmentManager(this).getCommentList(new AppointmentManager.CommentListBack() {
			@Override
			public void onSuccess(List<AppointmentCompanyCommentObj> companyCommentObjs) {
				// New comments are appended to the list the adapter already holds, so footer loads
				// extend it.
				appointmentCompanyCommentObjs.addAll(companyCommentObjs);
				clAdapter.setData(appointmentCompanyCommentObjs);
				clAdapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				// A remainder means the last page came back short: with 20 per page, 45 comments
				// hide the footer and 40 keep it.
				if (appointmentCompanyCommentObjs.size() % pagesize != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errorInfo) {
				// The comments already shown stay, and the error text is shown as a toast.
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				Toast.makeText(CompanyDetailActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, tempObj.getId(), pagesize, page, null, null);
	}

	class btnListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// One listener class serves both buttons, telling them apart by view id.
			switch (view.getId()) {
				case R.id.btn_appointment_company_detail_submit:
					Intent intent = new Intent(CompanyDetailActivity.this, AppointmentActivity.class);
					// The same company object goes on to AppointmentActivity under "companyObj".
					intent.putExtra("companyObj", tempObj);
					startActivity(intent);
					break;
				case R.id.btn_appointment_company_detail_tel:
					// The sheet is only shown when there is a phone number; the tap calls it.
					if (!TextUtils.isEmpty(tempObj.getTel())) new ActionSheetDialog(CompanyDetailActivity.this)
						.builder().setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("" + tempObj.getTel(), ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which needs the CALL_PHONE permission.
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempObj.getTel())));
							}
						}).show();
					break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying before initData makes the next request ask for page 1 and empties
		// the list at once.
		appointmentCompanyCommentObjs.clear();
		clAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the page after the comments already held.
		initData();
	}
}
