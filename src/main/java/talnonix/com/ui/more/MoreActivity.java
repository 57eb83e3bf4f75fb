/*
 * Drives the personal center screen: a top bar, a login header, a grid of order shortcuts and a
 * list of further entries. initUI wires each view to the shared click listener or to an item
 * listener. The targets that need an account read the stored uid first and open the login screen
 * when it is empty. List rows come from MoreContent and are dispatched on each row's vId, while
 * grid cells are dispatched on position. onStart fills the header from stored user data whenever
 * the screen becomes visible, and exitLogin resets it on logout.
 */
package talnonix.com.ui.more;

import adrian.yali.sh.appointment.ui.AppointmentListActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import talnonix.com.api.user.UserManager;
import talnonix.com.common.customview.NoScrollListView;
import talnonix.com.common.customview.RoundImageViewHasStroke;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.share.ShareUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.ui.address.AddresManageActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.order.OrderListActivity;
import talnonix.com.ui.product.ProductAppointmentListActivity;
import talnonix.com.ui.user.PersonalInformationActivity;
import talnonix.com.ui.user.ScoreActivity;
import talnonix.com.ui.user.UserLoginActivity;

public class MoreActivity extends Activity {
	private NoScrollListView lv_more;
	private MoreAdapter adapter;
	/**
	 * Row maps from MoreContent, each holding string, image and action ids under its key
	 * constants.
	 */
	private List<Map<String, Integer>> moreValue;
	private Button btn_exitlogin;
	private GridView gv_order; // 各种订单
	private LinearLayout ll_allorder; // 全部订单
	private MoreGridviewAdapter gv_adapter;

	private ADTopBarView topBar;
	private RoundImageViewHasStroke iv_login;
	private LinearLayout ll_username; // 用户名显示
	private TextView tv_username; // 用户名

	private CommonUtil comm = CommonUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		initUI();
	}

	private void initUI() {
		topBar = new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText(getResources().getString(R.string.personal_center));

		// tv_save starts hidden, so its click handler, which calls sign(), fires only if the view
		// is shown later.
		topBar.tv_save.setVisibility(View.GONE);
		topBar.tv_save.setText(getResources().getString(R.string.sign));
		topBar.tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sign();
			}
		});

		iv_login = (RoundImageViewHasStroke) findViewById(R.id.iv_login);
		gv_order = (GridView) findViewById(R.id.gv_order);
		// The grid adapter supplies fixed labels and icons, and its cell order is what the
		// position switch below relies on.
		gv_adapter = new MoreGridviewAdapter(this);
		gv_order.setAdapter(gv_adapter);
		ll_allorder = (LinearLayout) findViewById(R.id.ll_allorder);
		lv_more = (NoScrollListView) findViewById(R.id.lv_more);

		// 数据
		MoreContent moreContent = new MoreContent();
		moreValue = moreContent.getMoreStrs();
		adapter = new MoreAdapter(this, moreValue);
		lv_more.setAdapter(adapter);

		ll_username = (LinearLayout) findViewById(R.id.ll_more_top_username);
		tv_username = (TextView) findViewById(R.id.tv_more_username);

		btn_exitlogin = (Button) findViewById(R.id.btn_exitlogin);
		// The logout button takes the configured nav bar colors so it matches the top bar.
		btn_exitlogin.setBackgroundColor(CommonUtil.navBarBgColor);
		btn_exitlogin.setTextColor(CommonUtil.navBarTitleTextColor);

		ll_allorder.setOnClickListener(listener);
		iv_login.setOnClickListener(listener);
		btn_exitlogin.setOnClickListener(listener);

		// The logout button starts hidden; onStart shows it when a uid is stored.
		btn_exitlogin.setVisibility(View.GONE);

		topBar.tv_registration.setOnClickListener(listener);
		ll_username.setOnClickListener(listener);
		lv_more.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row's vId, not its position, picks the action, because MoreContent may leave
				// out the appointment row. Without that row the list has 7 rows, and position 3
				// holds vId 5 (share).
				int vId = moreValue.get(position).get(MoreContent.vId);
				switch (vId) {
				case 1:
					// 进入地址页面
					if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
						Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
						startActivity(intent);
					} else {
						Intent manageIntent = new Intent(MoreActivity.this, AddresManageActivity.class);
						// Address management is started for a result, with request code 0.
						startActivityForResult(manageIntent, 0);
					}
					break;
				case 2:
					// 留言页面
					Intent leaveWordIntent = new Intent(MoreActivity.this, LeaveWordActivity.class);
					startActivity(leaveWordIntent);
					break;
				case 3:
					// 个人设置页面
					if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
						Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreActivity.this, PersonalInformationActivity.class);
						startActivity(intent);
					}
					break;
				case 4:
					// 预约订单列表
					if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
						Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
						startActivity(intent);
					} else {
						// The appointment list is reached only through vId 4, which MoreContent
						// adds only when CONFIG_HAS_APPOINTMENT is 1.
						Intent intent = new Intent(MoreActivity.this, AppointmentListActivity.class);
						startActivity(intent);
					}
					break;
				case 5:
					// 分享
					share();
					break;
				case 6:
					// 我的积分
					if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
						Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreActivity.this, ScoreActivity.class);
						startActivity(intent);
					}
					break;
				case 7:
					// 我的单品预约
					if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
						Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreActivity.this, ProductAppointmentListActivity.class);
						startActivity(intent);
					}
					break;
				case 8:
					// 关于我们
					Intent AboutIntent = new Intent(MoreActivity.this,
							AboutActivity.class);
					startActivity(AboutIntent);
					
					break;

				default:
					break;
				}
			}

		});

		gv_order.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Every grid cell requires login. The uid is read at click time, so a login
				// finished elsewhere counts at once.
				boolean isLogin = !(TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid()));
				if (!isLogin) {
					Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					// 跳转到不同的页面
					switch (position) {
					case 0:// 购物车
						Intent intentAll = new Intent(MoreActivity.this, CartsListViewActivity.class);
						startActivity(intentAll);
						break;
					case 1:// 待付款
						Intent intentwaitPay = new Intent(MoreActivity.this, OrderListActivity.class);
						intentwaitPay.putExtra("status", "0");
						startActivity(intentwaitPay);
						break;
					case 2:// 待发货
						Intent intentreceived = new Intent(MoreActivity.this, OrderListActivity.class);
						intentreceived.putExtra("status", "3");
						startActivity(intentreceived);
						break;
					case 3:// 待收货
						Intent intentapprsised = new Intent(MoreActivity.this, OrderListActivity.class);
						intentapprsised.putExtra("status", "4");
						startActivity(intentapprsised);
						break;
					case 4:// 已完成
						Intent intentcomplete = new Intent(MoreActivity.this, OrderListActivity.class);
						intentcomplete.putExtra("status", "5");
						startActivity(intentcomplete);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Reads the stored uid and opens the login screen when it is empty; otherwise it passes the
	 * uid to UserManager.addSign with a callback.
	 */
	private void sign() {
		// 签到
		UserInfoSharedPreferences sp = new UserInfoSharedPreferences(MoreActivity.this);
		String uid = sp.getUid();
		if (TextUtil.isNull(uid)) {
			Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
			startActivity(intent);
		} else {
			new UserManager(MoreActivity.this).addSign(new UserManager.SignBack() {

				@Override
				public void onSuccess(String info) {

				}

				@Override
				public void onFail(String errorInfo) {
				}
			}, uid);
		}

	}

	// 分享
	private void share() {
		// The share link is the common base URL plus a fixed path, and the share text names the
		// app and repeats the link.
		String shareUrl = CommonUtil.HttpURL + "/Front/Machine/resource";
		String title = getString(talnonix.com.ylalipay.R.string.app_name);
		String content = "精彩不断，欢迎下载使用[" + title + "],这里总有满足你的一款。地址：" + shareUrl;
		// The bundled raw icon is copied to the app's storage path, so the share call can receive
		// it as a file path.
		InputStream finput = getResources().openRawResource(R.raw.icon_512);
		String filePath = TextUtil.getAppSDCartPath(this) + "/share/icon_520.png";
		try {
			File sdFile = new File(filePath);
			// Creates the share folder on first use, so that opening the output stream finds its
			// parent directory.
			if (!sdFile.getParentFile().exists()) {
				sdFile.getParentFile().mkdirs();
			}
			FileOutputStream foutput = new FileOutputStream(sdFile);
			BufferedOutputStream bos = new BufferedOutputStream(foutput);
			// Both loops copy one byte at a time: the first while the stream reports at least 1024
			// bytes available, the second until read returns -1 for whatever remains.
			int b;
			while (finput.available() >= 1024) {
				b = finput.read();
				bos.write(b);
			}
			while (true) {
				b = finput.read();
				if (b != -1) {
					bos.write(b);
				} else {
					break;
				}
			}
			finput.close();
			bos.close();
			foutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new ShareUtil().shareData(this, title, shareUrl, filePath, content, content, title, shareUrl);
	}

	/**
	 * Logs out locally by clearing the stored uid and restoring the default avatar, the hidden
	 * logout button and the login prompt. onStart only handles the logged-in case, so this reset
	 * is what returns the header to its logged-out look.
	 */
	private void exitLogin() {
		// 清空uid
		new UserInfoSharedPreferences(MoreActivity.this).saveUid("");
		iv_login.setImageResource(R.drawable.login_userlogo);
		btn_exitlogin.setVisibility(View.GONE);
		tv_username.setText(getResources().getString(R.string.login_registrtion));

		UiUtil.showToast(MoreActivity.this, getResources().getString(R.string.success_exit_login));
	}

	// 新的点击监听
	@SuppressLint("ShowToast")
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_login || v == ll_username) {
				// 如果未登录就到登录界面，如已登录就到个人信息界面
				boolean isLogin = !(TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid()));
				if (isLogin) {
					Intent intent = new Intent(MoreActivity.this, PersonalInformationActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
					startActivity(intent);
				}
			} else if (v == ll_allorder) {// 全部订单
				if (TextUtil.isNull(new UserInfoSharedPreferences(MoreActivity.this).getUid())) {
					Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MoreActivity.this, OrderListActivity.class);
					intent.putExtra("status", "-1");// 查询所有交易记录
					startActivity(intent);
				}

			} else if (v == btn_exitlogin) {
				exitLogin();
			}
		}
	};

	/**
	 * Runs on each return to the screen, so a login made in another activity shows up here. It
	 * reveals logout and shows the real name, or the user name when the real name is empty. It
	 * then loads the stored photo, with the default logo as placeholder.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		UserInfoSharedPreferences userSp = new UserInfoSharedPreferences(MoreActivity.this);
		boolean isLogin = !(TextUtil.isNull(userSp.getUid()));
		if (isLogin) {
			btn_exitlogin.setVisibility(View.VISIBLE);
			String s = "";
			if (TextUtil.isNull(userSp.getRealname())) {
				s = userSp.getUserName();
			} else {
				s = userSp.getRealname();
			}
			tv_username.setText(s);
			ImageManager2.from(this).displayImage(iv_login,
					comm.getImageUrlString(new UserInfoSharedPreferences(MoreActivity.this).getPhoto()),
					R.drawable.login_userlogo, false, 0, 0);
		}
	}
}
