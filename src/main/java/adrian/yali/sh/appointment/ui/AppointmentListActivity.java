/*
 * Shows the user's appointments in two swipeable tabs, each a pull-to-refresh list, and opens a
 * detail screen for a tapped row. onCreate sizes the sliding cursor under the tab titles, builds
 * both pages and their adapters, then starts a first load for each tab. Each tab keeps its own
 * list, adapter, refresh view and loading flag. initNow and initFinish append one server page to
 * their tab's list, and a header refresh empties the list first so the next load starts again at
 * page 1. Tapping a title or swiping moves the pager, and onPageSelected slides the cursor and
 * reloads a tab that is shown empty.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentManager;
import adrian.yali.sh.appointment.data.AppointmentObj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 我的职业预约化
 */
public class AppointmentListActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
	PullToRefreshView.OnHeaderRefreshListener {
	private ListView lv_now;
	private ListView lv_finish;
	private TextView tv_now;
	private TextView tv_finish;
	private List<View> listviews;

	private MyPagerAdapter mypagetadapter;
	private ViewPager myviewpage;
	private LayoutInflater inflater;
	private View cursor;

	private int offset = 0;// 动画图片偏移量
	private int bmgW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	private View view_now = null;
	private View view_finish = null;
	private AppointmentListAdapter nowAdapter;
	private List<AppointmentObj> nowList;
	private List<AppointmentObj> finishLit;
	private AppointmentListAdapter finishAdapter;
	private PullToRefreshView pull_refresh_view1;
	private PullToRefreshView pull_refresh_view2;
	private UserInfoSharedPreferences shareddata;
	private boolean nowLoading, finishLoading;// a tab's load is on its way
	/**
	 * Rows asked for per request; it also sets the next page number and whether the footer stays
	 * shown.
	 */
	private int pagesize = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment_list);
		shareddata = new UserInfoSharedPreferences(this);
		// initAnima must run before initUI, because the page listener built there reads offset and
		// bmgW once, when it is created.
		initAnima();
		initUI();
		// Both tabs start loading here, before either is shown.
		initNow();
		initFinish();
	}

	private void initUI() {
		ADTopBarView top = new ADTopBarView(this);
		top.btnBack.setVisibility(View.VISIBLE);
		top.tvTitle.setVisibility(View.VISIBLE);
		top.setTitleText(getResources().getString(R.string.appointment_company_title));

		listviews = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		// Both pages inflate the same layout, so each list and refresh view below is looked up
		// through its own page view, not through the activity.
		view_now = inflater.inflate(R.layout.appointment_listview, null);
		view_finish = inflater.inflate(R.layout.appointment_listview, null);
		listviews.add(view_now);
		listviews.add(view_finish);

		lv_now = (ListView) view_now.findViewById(R.id.lv_appointment_list);
		lv_finish = (ListView) view_finish.findViewById(R.id.lv_appointment_list);

		nowList = new ArrayList<AppointmentObj>();
		nowAdapter = new AppointmentListAdapter(AppointmentListActivity.this, nowList);
		lv_now.setAdapter(nowAdapter);
		finishLit = new ArrayList<AppointmentObj>();
		finishAdapter = new AppointmentListAdapter(AppointmentListActivity.this, finishLit);
		lv_finish.setAdapter(finishAdapter);

		tv_now = (TextView) findViewById(R.id.tv_appointment_list_now);
		tv_finish = (TextView) findViewById(R.id.tv_appointment_list_finish);
		// Each title carries its page index; a tap moves the pager, which then runs onPageSelected
		// just as a swipe does.
		tv_now.setOnClickListener(new MyOnClickListener(0));
		tv_finish.setOnClickListener(new MyOnClickListener(1));
		pull_refresh_view1 = (PullToRefreshView) view_now.findViewById(R.id.pull_refresh_view);
		pull_refresh_view1.setOnHeaderRefreshListener(this);
		pull_refresh_view1.setOnFooterRefreshListener(this);
		pull_refresh_view2 = (PullToRefreshView) view_finish.findViewById(R.id.pull_refresh_view);
		pull_refresh_view2.setOnHeaderRefreshListener(this);
		pull_refresh_view2.setOnFooterRefreshListener(this);
		myviewpage = (ViewPager) findViewById(R.id.page);
		mypagetadapter = new MyPagerAdapter(listviews);
		myviewpage.setAdapter(mypagetadapter);
		myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// With offset 0 this is half the screen width, e.g. 540 px on a 1080 px screen, which
			// is the distance the cursor slides between the two tabs.
			int one = offset * 2 + bmgW;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageSelected(int pos) {
				Animation animation = null;
				switch (pos) {
					case 0:
						// 当前为页卡2
						if (currIndex == 1) {
							animation = new TranslateAnimation(one, 0, 0, 0);
						}
						tv_now.setTextColor(getResources().getColor(R.color.top_color));
						tv_finish.setTextColor(getResources().getColor(R.color.gray2));
						// Loads a tab again when it is shown empty, as after a load that returned
						// nothing, unless a load of it is still on its way.
						if (nowList.size() <= 0 && !nowLoading) initNow();

						break;
					case 1:
						// 当前为页卡1
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);
						}
						tv_now.setTextColor(getResources().getColor(R.color.gray2));
						tv_finish.setTextColor(getResources().getColor(R.color.top_color));
						if (finishLit.size() <= 0 && !finishLoading) initFinish();
						break;

				}
				// currIndex is updated only after the switch, because the cases compare it against
				// the page being left to pick the slide direction.
				currIndex = pos;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.setAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		lv_now.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// nowList is the same list the adapter shows, so the row position maps straight to
				// its appointment.
				jumpToDetail(nowList.get(position));
			}
		});
		lv_finish.setOnItemClickListener(new lvitemclick());
	}

	class lvitemclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view == lv_now) jumpToDetail(nowList.get(position));

			else if (view == lv_finish) jumpToDetail(finishLit.get(position));
			jumpToDetail(finishLit.get(position));
		}

	}

	private void jumpToDetail(AppointmentObj obj) {
		Intent intent = new Intent(this, AppointmentDetailActivity.class);
		// The appointment goes to AppointmentDetailActivity as an extra under the key
		// "appointmentObj".
		intent.putExtra("appointmentObj", obj);
		startActivity(intent);
	}

	private void initAnima() {
		cursor = findViewById(R.id.view_cursor);
		bmgW = 0;// 动画图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The cursor is half the screen wide, one tab's width; with that width offset works out to
		// 0, e.g. (540 - 540) / 2.
		bmgW = screenW / 2;
		offset = (screenW / 2 - bmgW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Only the width changes; the height set in the layout is kept.
		cursor.setLayoutParams(new LinearLayout.LayoutParams(bmgW, cursor.getLayoutParams().height));
	}

	private void initNow() {
		// The next page comes from the rows held, e.g. with pagesize 2, 4 rows ask for page 3;
		// after a header refresh clears the list it is page 1.
		int page = nowList.size() / pagesize + 1;
		// Set before the request so that onPageSelected does not start a second load of this tab
		// while this one is pending; both callbacks clear it.
		nowLoading = true;
		// The stored uid must parse as an int, or parseInt throws before any request; besides the
		// page, only the 0 after the uid (1 in initFinish) sets the two tabs' requests apart.
		new AppointmentManager(this).getAppointmentList(new AppointmentManager.AppointmentListBack() {
			@Override
			public void onSuccess(List<AppointmentObj> appintmentObjs) {
				nowLoading = false;
				// Rows are appended, never replaced, so footer loads extend the list; the adapter
				// already holds this same list.
				nowList.addAll(appintmentObjs);
				nowAdapter.setData(nowList);
				nowAdapter.notifyDataSetChanged();
				// Both refresh ends are completed, since either a pull down or a pull up may have
				// started this load.
				pull_refresh_view1.onHeaderRefreshComplete();
				pull_refresh_view1.onFooterRefreshComplete();

				// A size that is not a multiple of pagesize means the last page came back short,
				// so the footer goes: e.g. 3 rows hide it, 4 keep it.
				if (nowList.size() % pagesize != 0) {
					pull_refresh_view1.hideFooterView(true);
					pull_refresh_view1.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view1.hideFooterView(false);
					pull_refresh_view1.mFooterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errorInfo) {
				// The rows already held stay, and the flag is cleared so that a later pull, or a
				// switch to this tab while it is empty, can try again.
				nowLoading = false;
				pull_refresh_view1.onHeaderRefreshComplete();
				pull_refresh_view1.onFooterRefreshComplete();
				Toast.makeText(AppointmentListActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, Integer.parseInt(shareddata.getUid()), 0, null, 0, 0, 0, null, pagesize, page, null, null);
	}

	/**
	 * Mirrors initNow for the second tab, with its own list, adapter, refresh view and flag.
	 */
	private void initFinish() {
		int page = finishLit.size() / pagesize + 1;
		finishLoading = true;
		new AppointmentManager(this).getAppointmentList(new AppointmentManager.AppointmentListBack() {
			@Override
			public void onSuccess(List<AppointmentObj> appintmentObjs) {
				finishLoading = false;
				finishLit.addAll(appintmentObjs);
				finishAdapter.setData(finishLit);
				finishAdapter.notifyDataSetChanged();
				pull_refresh_view2.onHeaderRefreshComplete();
				pull_refresh_view2.onFooterRefreshComplete();

				if (finishLit.size() % pagesize != 0) {
					pull_refresh_view2.hideFooterView(true);
					pull_refresh_view2.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view2.hideFooterView(false);
					pull_refresh_view2.mFooterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errorInfo) {
				finishLoading = false;
				pull_refresh_view2.onHeaderRefreshComplete();
				pull_refresh_view2.onFooterRefreshComplete();
				Toast.makeText(AppointmentListActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
			}
		}, Integer.parseInt(shareddata.getUid()), 1, null, 0, 0, 0, null, pagesize, page, null, null);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			myviewpage.setCurrentItem(index);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// One listener serves both refresh views, so the source view picks the tab. The list is
		// cleared and the adapter notified before loading, so page 1 is asked for and the old rows
		// vanish at once.
		if (view == pull_refresh_view1) {
			nowList.clear();
			nowAdapter.notifyDataSetChanged();
			initNow();
		}
		if (view == pull_refresh_view2) {
			finishLit.clear();
			finishAdapter.notifyDataSetChanged();
			initFinish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull up loads the next page of the pulled tab and appends it to that tab's list.
		if (view == pull_refresh_view1) {
			initNow();

		}
		if (view == pull_refresh_view2) {
			initFinish();
		}
	}

}
