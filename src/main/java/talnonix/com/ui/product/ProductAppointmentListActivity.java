/*
 * Lists a user's product appointments on two ViewPager pages, current and finished. Each page is a
 * ListView inside a PullToRefreshView, with two tab labels and a sliding cursor above them. Both
 * lists load page by page through ProductAppointmentManager, using the uid from
 * UserInfoSharedPreferences. The page number is derived from how many items the list already
 * holds. Pulling down clears a list and reloads it from page 1; pulling up asks for the next page.
 * initAnima must run before initUI, since the page listener copies the cursor geometry when it is
 * created.
 */
package talnonix.com.ui.product;

import adrian.yali.sh.appointment.ui.MyPagerAdapter;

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

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.product.ProductAppointmentManager;
import talnonix.com.api.product.ProductAppointmentObj;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 预约列表
 */
public class ProductAppointmentListActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private MyPagerAdapter mypagetadapter;// 适配器
	private ViewPager myviewpage;// 实例化ViewPage
	private List<View> listviews;// listViews
	private ListView lv_now;// 当前预约列表
	private ListView lv_finish;// 已完成预约列表
	private View view_now = null;// 当前预约
	private View view_finish = null;// 已完成预约
	private View cursor;// 游标
	/**
	 * Set in initAnima. Because bmgW equals half the screen width, (screenW / 2 - bmgW) / 2 always
	 * comes out 0.
	 */
	private int offset = 0;// 偏移量
	/**
	 * Cursor width, which is half the screen width.
	 */
	private int bmgW;// 分页栏的宽度
	/**
	 * Page shown before the latest selection; onPageSelected reads it to choose the slide
	 * direction, then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private TextView tv_now;// 相当于Tab
	private TextView tv_finish;// 相当于Tab
	private LayoutInflater inflater;// 载入器
	private ProductAppointmentListAdapter nowAdapter;// 当前预约适配器
	private ProductAppointmentListAdapter finishAdapter;// 已完成预约适配器
	/**
	 * Each list is the same instance its adapter holds, so clear and addAll show up after
	 * notifyDataSetChanged.
	 */
	private List<ProductAppointmentObj> nowList;// 当前预约集合
	private List<ProductAppointmentObj> finishLit;// 已完成预约集合

	private UserInfoSharedPreferences shareddata;
	private PullToRefreshView pull_refresh_view1;// 下滑刷新
	private PullToRefreshView pull_refresh_view2;// 下滑刷新
	/**
	 * Request size, also used after each load to tell whether the last page was reached.
	 */
	private int pagesize=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_appointment_list);
		shareddata = new UserInfoSharedPreferences(this);

		// Order matters: the listener built in initUI copies offset and bmgW into its one field,
		// so initAnima must set them first.
		initAnima();
		initUI();
		// Both tabs start loading page 1 at once, since both lists are still empty.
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
		// ListView
		view_now = inflater.inflate(R.layout.appointment_listview, null);
		view_finish = inflater.inflate(R.layout.appointment_listview, null);

		listviews.add(view_now);
		listviews.add(view_finish);

		// Both pages inflate the same layout, so their ids repeat. Each ListView and
		// PullToRefreshView is therefore looked up in its own page root, not in the activity.
		lv_now = (ListView) view_now.findViewById(R.id.lv_appointment_list);
		lv_finish = (ListView) view_finish.findViewById(R.id.lv_appointment_list);

		nowList = new ArrayList<ProductAppointmentObj>();
		nowAdapter = new ProductAppointmentListAdapter(this, nowList);
		lv_now.setAdapter(nowAdapter);

		finishLit = new ArrayList<ProductAppointmentObj>();
		finishAdapter = new ProductAppointmentListAdapter(this, finishLit);
		lv_finish.setAdapter(finishAdapter);

		tv_now = (TextView) findViewById(R.id.tv_appointment_list_now);
		tv_finish = (TextView) findViewById(R.id.tv_appointment_list_finish);
		// Tab index matches page order in listviews: 0 for view_now, 1 for view_finish.
		tv_now.setOnClickListener(new MyOnClickListener(0));
		tv_finish.setOnClickListener(new MyOnClickListener(1));

		pull_refresh_view1 = (PullToRefreshView) view_now.findViewById(R.id.pull_refresh_view);
		pull_refresh_view1.setOnHeaderRefreshListener(this);
		pull_refresh_view1.setOnFooterRefreshListener(this);
		pull_refresh_view2 = (PullToRefreshView) view_finish.findViewById(R.id.pull_refresh_view);
		pull_refresh_view2.setOnHeaderRefreshListener(this);
		pull_refresh_view2.setOnFooterRefreshListener(this);

		// 页卡切换
		myviewpage = (ViewPager) findViewById(R.id.page);
		mypagetadapter = new MyPagerAdapter(listviews);
		myviewpage.setAdapter(mypagetadapter);

		myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// On a 1080 px screen bmgW is 540 and offset is 0, so one is 540 and the cursor slides
			// by half the screen.
			int one = offset * 2 + bmgW;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				Animation animation = null;
				switch (pos) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					tv_now.setTextColor(getResources().getColor(R.color.top_color));
					tv_finish.setTextColor(getResources().getColor(R.color.gray2));
				// Showing a tab reloads its list only while that list is still empty, for example
				// after a failed first load.
				if (nowList.size() <= 0) {
					initNow();
				}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					}
					tv_now.setTextColor(getResources().getColor(R.color.gray2));
					tv_finish.setTextColor(getResources().getColor(R.color.orange));
				if (finishLit.size() <= 0)
					initFinish();
					break;
				}
				// Stored after the switch so the next selection knows which tab was left.
				currIndex = pos;
				animation.setFillAfter(true);// True:停在动画结束位置
				animation.setDuration(300);
				cursor.setAnimation(animation);
			}
		});

		// 当前预约
		lv_now.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The adapter shows nowList in order, so the row position indexes it directly.
				int id = nowList.get(position).getProduct_id();
				jumpToProduct(id);
			}

		});

		lv_finish.setOnItemClickListener(new lvitemclick());

	}
	
	private void jumpToProduct(int id){
		Intent intent = new Intent(this, ProductDetailViewActivity.class);
		// The id is sent as a String extra, not an int.
		intent.putExtra("id", "" + id);
		startActivity(intent);
	}

	private void initAnima() {
		cursor = findViewById(R.id.view_cursor);
		bmgW = 0;
		// 取得显示器的默认显示对象
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenW = dm.widthPixels;

		// 游标宽度为屏幕的一半
		bmgW = screenW / 2;
		// 设置偏移量
		this.offset = (screenW / 2 - this.bmgW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		// Replaces the cursor's layout params to make it bmgW wide while keeping the height from
		// the layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmgW, cursor.getLayoutParams().height);
		cursor.setLayoutParams(params);
	}

	// 加载下一页当前预约
	private void initNow() {
		// The next page follows from what is already held: 0 items gives page 1, 20 gives 2, 40
		// gives 3. A header refresh clears the list first, so it always asks for page 1.
		int page = nowList.size()/pagesize+1;
		new ProductAppointmentManager(this).getAppointmentList(new ProductAppointmentManager.AppointmentListBack() {

			@Override
			public void onSuccess(List<ProductAppointmentObj> appintmentObjs) {

				// A page 1 reply replaces the list, so a second page 1 load (the tab selected
				// again while the first is pending) adds no duplicates.
				if (page == 1) nowList.clear();
				nowList.addAll(appintmentObjs);
				nowAdapter.setData(nowList);
				nowAdapter.notifyDataSetChanged();

				pull_refresh_view1.onHeaderRefreshComplete();
				pull_refresh_view1.onFooterRefreshComplete();
				
				// A total that is not a multiple of pagesize means the last reply was short, so
				// the footer is hidden. For example, 27 items hide it, while 40 keep it for
				// another pull-up.
				if(nowList.size()%pagesize!=0){
					pull_refresh_view1.hideFooterView(true);
					pull_refresh_view1.mFooterView.setVisibility(View.GONE);
				}else{
					pull_refresh_view1.hideFooterView(false);
					pull_refresh_view1.mFooterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errorInfo) {
				// 空页 (没有更多) 也走这里，收起下拉/上拉
				pull_refresh_view1.onHeaderRefreshComplete();
				pull_refresh_view1.onFooterRefreshComplete();
			}
		}, Integer.parseInt(shareddata.getUid()), 0,page,pagesize);
	}

	// 加载下一页已完成预约
	private void initFinish() {

		int page = finishLit.size()/pagesize+1;// 页码
		new ProductAppointmentManager(this).getAppointmentList(new ProductAppointmentManager.AppointmentListBack() {

			@Override
			public void onSuccess(List<ProductAppointmentObj> appintmentObjs) {
				if (page == 1) finishLit.clear();
				finishLit.addAll(appintmentObjs);
				finishAdapter.setData(finishLit);
				finishAdapter.notifyDataSetChanged();

				// Only the finished tab shows a count, for example the title plus "(27)".
				tv_finish.setText(getResources().getString(R.string.appointment_list_title_hasproduct)+"("+finishLit.size()+")");

				pull_refresh_view2.onHeaderRefreshComplete();
				pull_refresh_view2.onFooterRefreshComplete();
				
				if(finishLit.size()%pagesize!=0){
					pull_refresh_view2.hideFooterView(true);
					pull_refresh_view2.mFooterView.setVisibility(View.GONE);
				}else{
					pull_refresh_view2.hideFooterView(false);
					pull_refresh_view2.mFooterView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(String errorInfo) {
				// 空页 (没有更多) 也走这里，收起下拉/上拉
				pull_refresh_view2.onHeaderRefreshComplete();
				pull_refresh_view2.onFooterRefreshComplete();
			}
		}, Integer.parseInt(shareddata.getUid()), 1,page,pagesize);
	}

	// 页卡头标点击事件
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			// When the page actually changes, onPageSelected recolours the tabs, moves the cursor
			// and loads the list if it is empty.
			myviewpage.setCurrentItem(index);
		}
	};

	class lvitemclick implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			int id = finishLit.get(position).getProduct_id();
			
			jumpToProduct(id);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first makes initNow compute page 1, so the reply replaces the list. Notifying
		// at once also empties the visible rows while the request is pending.
		if(view==pull_refresh_view1){
			nowList.clear();
			nowAdapter.notifyDataSetChanged();
			initNow();
		}
		if(view==pull_refresh_view2){
			finishLit.clear();
			finishAdapter.notifyDataSetChanged();
			initFinish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No clearing here, because initNow and initFinish derive the next page number from the
		// current list size.
		if(view==pull_refresh_view1){
			initNow();
		}
		if(view==pull_refresh_view2){
			initFinish();
		}
	}
}
