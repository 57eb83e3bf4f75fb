/*
 * Lists stores from StoreManager on two ViewPager pages, a Baidu map with one marker per located
 * store on page 0 and a pull-to-refresh list on page 1, and both draw from the shared
 * tempStoreObjs. Each loadDataBy method sets the s-prefixed query fields, clears the list and
 * calls initData, which requests the next page of pagesize stores, appends the reply and redraws
 * the page that currIndex names. The location client's first fix stores the coordinates and starts
 * a radius-1 nearby query. The city popup picks a region or radius query instead, and tapping a
 * row or a marker's info window opens StoreDetailActivity.
 */
package adrian.yali.sh.store.ui;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import adrian.yali.sh.appointment.data.AppointmentManager;
import adrian.yali.sh.appointment.ui.MyPagerAdapter;
import adrian.yali.sh.appointment.ui.SeriesPop;
import adrian.yali.sh.appointment.ui.ViewPagerCompat;
import adrian.yali.sh.store.data.StoreManager;
import adrian.yali.sh.store.data.StoreObj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.city.ChooseCity;
import talnonix.com.api.city.CitySharedPreferences;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.ADTopBarView;

public class StoreListActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
	    PullToRefreshView.OnHeaderRefreshListener {
	private ADTopBarView topBarView;
	/**
	 * Holds view_map at index 0 and view_list at index 1, so page numbers double as view kinds.
	 */
	private ViewPagerCompat myviewpage;
	private ImageButton imgbtn_changepager, imgbtn_location;
	private ListView lv_company;

	private Button btn_location, btn_city, btn_series, btn_map_submit;

	/**
	 * Holds every store loaded for the current query across pages; initData derives the next page
	 * number from its size and refreshListView derives footer visibility from it.
	 */
	private List<StoreObj> tempStoreObjs;
	private StoreListAdapter adapter;
	private LayoutInflater inflater;
	private List<View> listviews;
	private View view_list, view_map;

	private MyPagerAdapter mypagetadapter;
	/**
	 * Starts at 0, matching the ViewPager's first page; initData's callbacks and the page toggle
	 * button both read it.
	 */
	private int currIndex = 0;

	/**
	 * Set as text from the first location fix; the radius options refuse to run while
	 * TextUtil.isNull reports either one.
	 */
	private String Latitude = "";
	private String Longitude = "";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	private boolean isFirstLoc = true;// 是否首次定位
	private boolean dqrefresh = true;

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.position);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.position_green);
	private LocationClient mLocClient;
	private Boolean hasmarker = true;
	/**
	 * The camera move to the first fix; while it is null the location button starts locating
	 * instead of moving the map.
	 */
	private MapStatusUpdate msu;
	private String ismarker = "frist";
	/**
	 * Filled by initOverlay in step with mkObjs, so marker i belongs to store i of mkObjs.
	 */
	private List<Marker> mk;
	private List<StoreObj> mkObjs;// the store of each marker in mk
	List<OverlayOptions> olo;

	/**
	 * The chosen region, seeded from CitySharedPreferences; only loadDataByCity copies these into
	 * the query fields.
	 */
	private int provinceId = 0;
	private int cityId = 0;
	private int zoneId = 0;
	/**
	 * Radius for nearby queries, set to km by the city popup or to 1 by the first fix;
	 * loadDataByLoaction copies it to sDistance.
	 */
	private int distance = 0;

	/**
	 * Parameters of the current query; initData sends them with every page, so footer loads
	 * continue the same query.
	 */
	private int sProvinceId = 0;
	private int sCityId = 0;
	private int sZoneId = 0;
	private int sCate = 0;
	private int sDistance = 0;
	private String sLat, sLng;

	private CitySharedPreferences citySharedPreferences;
	private PullToRefreshView pull_refresh_view;
	private final int pagesize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_list);

		citySharedPreferences = new CitySharedPreferences(StoreListActivity.this);

		// 当地城市
		provinceId = citySharedPreferences.getProvinceId();
		cityId = citySharedPreferences.getCityId();
		zoneId = citySharedPreferences.getZoneID();

		initUI();

		// initData dismisses and re-shows this dialog itself, and its callbacks dismiss it when
		// the first query ends.
		ProgressDialogUtil.showProgress(StoreListActivity.this);
	}

	private void initUI() {
		topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.appointment_company_title));

		btn_location = (Button) findViewById(R.id.btn_appointment_company_location);
		btn_city = (Button) findViewById(R.id.btn_appointment_company_city);
		btn_series = (Button) findViewById(R.id.btn_appointment_company_series);
		btn_location.setOnClickListener(new clickListener());
		btn_city.setOnClickListener(new clickListener());
		btn_series.setOnClickListener(new clickListener());

		imgbtn_changepager = (ImageButton) findViewById(R.id.btn_appointment_company_style);
		imgbtn_changepager.setOnClickListener(new clickListener());

		listviews = new ArrayList<View>();

		inflater = LayoutInflater.from(this);
		view_list = inflater
				.inflate(R.layout.appointment_company_listview, null);
		view_map = inflater.inflate(R.layout.appointment_company_mapview, null);

		// 第0页为地图，第1页为列表
		listviews.add(view_map);
		listviews.add(view_list);
		myviewpage = (ViewPagerCompat) findViewById(R.id.page);
		mypagetadapter = new MyPagerAdapter(listviews);

		myviewpage.setAdapter(mypagetadapter);

		myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 页面改变触发事件
			 */
			@Override
			public void onPageSelected(int pos) {
				// Switching pages only redraws from tempStoreObjs; no request is made.
				switch (pos) {
				case 0:
					refreshMapView();
					break;
				case 1:
					refreshListView();
					break;
				}
				// Set after the redraw, so later initData callbacks redraw the page now shown.
				currIndex = pos;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// initListView creates tempStoreObjs and the adapter, which the location fix started by
		// initMapView uses through loadDataByLoaction.
		initListView();
		initMapView();
	}

	private void initListView() {
		lv_company = (ListView) view_list
				.findViewById(R.id.lv_appointment_company);

		tempStoreObjs = new ArrayList<StoreObj>();
		adapter = new StoreListAdapter(StoreListActivity.this, tempStoreObjs);
		lv_company.setAdapter(adapter);
		lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StoreListActivity.this,
						StoreDetailActivity.class);
				// The row position indexes tempStoreObjs, the same list the adapter was built on.
				intent.putExtra("storeObj",
						tempStoreObjs.get(position));
				startActivity(intent);
			}
		});

		pull_refresh_view = (PullToRefreshView) view_list
				.findViewById(R.id.pull_refresh_view);
		// Pulling down restarts the current query at page 1; pulling up appends the next page.
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initMapView() {
		// 隐藏缩放控件
		mMapView = (MapView) view_map
				.findViewById(R.id.baidumap_appointment_company);
		mMapView.showZoomControls(false);
		// 获取BaiduMap实例
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// This local msu shadows the field, so the starting zoom never becomes the location
		// button's target.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		// isFirstLoc is still true here, so the first fix from this client loads nearby stores.
		sureLocation();

		btn_map_submit = (Button) view_map
				.findViewById(R.id.btn_baidumap_appointment_company_submit);
		imgbtn_location = (ImageButton) view_map
				.findViewById(R.id.imgbtn_baidumap_appointment_company_location);

		btn_map_submit.setVisibility(View.GONE);
		imgbtn_location.setOnClickListener(new clickListener());
	}

	private void sureLocation() {
		// The previous client, if any, is stopped before a new one starts.
		if (mLocClient != null) mLocClient.stop();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix every 1000 ms moves the my-location dot each time; only a fix taken while
		// isFirstLoc is set does more.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Rebuilds the store markers and zooms to level 10. The markers of the previous load are
	 * removed first.
	 */
	private void InitMapView() {
		if (mk != null) {
			if (mk.size() != 0 && mk != null && !mk.equals("")) {
				for (int i = 0; i < mk.size(); i++) {
					mk.get(i).remove();
					// Closes any open info window, whose marker is being removed.
					mBaiduMap.hideInfoWindow();
				}
			}
		}
		if (ismarker.equals("two")) {
			hasmarker = false;
		}

		initOverlay();
		// Each rebuild zooms to 10, replacing the zoom of 15 set in initMapView.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.zoomTo(10.0f);
		mBaiduMap.setMapStatus(msu);

		// Re-set on every rebuild; the handler reads mk and mkObjs at click time, so it always
		// sees the latest markers.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				final View markerView = inflater.inflate(
						R.layout.appointment_company_marker, null);
				TextView tv_name = (TextView) markerView
						.findViewById(R.id.tv_name);
				TextView tv_cate = (TextView) markerView
						.findViewById(R.id.tv_cate);
				RatingBar rating_rb_star = (RatingBar) markerView.findViewById(R.id.rating_rb_star);
				rating_rb_star.setVisibility(View.GONE);
				
				// Marker i shows mkObjs.get(i), the store initOverlay added it for; stores missing
				// either coordinate have no marker.
				for (int i = 0; i < mk.size(); i++) {
					if (marker == mk.get(i)) {
						StoreObj mdo = mkObjs.get(i);
						tv_name.setText(mdo.getName());
						tv_cate.setText(mdo.getAddress());
						// The tag carries the marker index so the click handler below can look the
						// store up in mkObjs.
						markerView.setTag(i);
					}
				}
								
				markerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mBaiduMap.hideInfoWindow();// 隐藏InfoWindow
						StoreObj mdo = mkObjs.get(Integer.parseInt(view
								.getTag().toString()));
						Intent intent = new Intent(StoreListActivity.this,
								StoreDetailActivity.class);
						intent.putExtra("storeObj", mdo);
						startActivity(intent);
					}
				});

				LatLng ll = marker.getPosition();
				// 在marker位置上方显示InfoWindow
				mInfoWindow = new InfoWindow(markerView, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});
	}

	/**
	 * Rebuilds mk and mkObjs from tempStoreObjs; InitMapView removes the old markers before
	 * calling it.
	 */
	public void initOverlay() {
		List<LatLng> ll = new ArrayList<LatLng>();
		ll.clear();
		mkObjs = new ArrayList<StoreObj>();

		for (int i = 0; i < tempStoreObjs.size(); i++) {
			StoreObj obj = tempStoreObjs.get(i);
			// Adding the point and the store in the same step keeps index i the same in ll, olo,
			// mk and mkObjs. A coordinate that is not a number makes Double.valueOf throw
			// NumberFormatException.
			if (!TextUtil.isNull(obj.getLat()) && !TextUtil.isNull(obj.getLng())) {
				ll.add(new LatLng(Double.valueOf(obj.getLat()), Double
						.valueOf(obj.getLng())));
				mkObjs.add(obj);
			}
		}

		olo = new ArrayList<OverlayOptions>();
		olo.clear();

		// 为每个坐标创建markerOptions
		for (int i = 0; i < ll.size(); i++) {
			olo.add(new MarkerOptions().position(ll.get(i)).icon(bdA));
		}

		mk = new ArrayList<Marker>();
		mk.clear();

		// 将markerOptions对象集合添加到地图上
		for (int i = 0; i < olo.size(); i++) {
			// addOverlay returns a general Overlay; the cast holds because every option added is a
			// MarkerOptions.
			mk.add((Marker) (mBaiduMap.addOverlay(olo.get(i))));
		}
	}

	/**
	 * Asks AppointmentManager for companies near sLng and sLat with sCate and sDistance, and opens
	 * StoreDetailActivity for the first result under the "id" extra.
	 */
	private void oneKeySubmit() {
		new AppointmentManager(StoreListActivity.this).getCompanyList(
				new AppointmentManager.CompanyListBack() {
					@Override
					public void onSuccess(List<AppointmentCompanyObj> companyObjs) {
						if (companyObjs.size() > 0) {
							Intent intent = new Intent(
									StoreListActivity.this,
									StoreDetailActivity.class);
							intent.putExtra("id", companyObjs.get(0).getId());
							startActivity(intent);

							ProgressDialogUtil.dismiss();
						}
					}

					@Override
					public void onFail(String errorInfo) {
						Toast.makeText(StoreListActivity.this, errorInfo,
								Toast.LENGTH_SHORT).show();
						ProgressDialogUtil.dismiss();
					}
				}, 0, 0, 0, sLng, sLat, 1, 1, sCate, sDistance);
	}

	private void refreshListView() {
		adapter.setData(tempStoreObjs);
		adapter.notifyDataSetChanged();
		pull_refresh_view.onHeaderRefreshComplete();
		pull_refresh_view.onFooterRefreshComplete();

		// A short last page means no more data: with pagesize 20, 40 stores keep the footer for
		// another load, while 45 hide it; an empty list keeps it visible.
		if (tempStoreObjs.size() % pagesize != 0) {
			pull_refresh_view.hideFooterView(true);
			pull_refresh_view.mFooterView.setVisibility(View.GONE);
		} else {
			pull_refresh_view.hideFooterView(false);
			pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
		}
	}

	private void refreshMapView() {
		InitMapView();
	}

	// 载入数据
	private void initData() {
		ProgressDialogUtil.dismiss();
		ProgressDialogUtil.showProgress(StoreListActivity.this);
		// A new query may have cleared the list; the list view is told before it lays out again.
		adapter.notifyDataSetChanged();
		// The next page follows from the count: 0 stores ask for page 1, 40 stores ask for page 3.
		int page = tempStoreObjs.size() / pagesize + 1;
		new StoreManager(StoreListActivity.this).getStoreList(
				new StoreManager.StoreListBack() {
					@Override
					public void onSuccess(List<StoreObj> storeObjs) {
						// The reply is appended; a new query cleared the list first.
						tempStoreObjs.addAll(storeObjs);

						// Only the visible page is redrawn here; the other one redraws when the
						// pager selects it.
						switch (currIndex) {
						case 0:
							refreshMapView();
							break;
						case 1:
							refreshListView();
							break;
						}
						ProgressDialogUtil.dismiss();
					}

					@Override
					public void onFail(String errorInfo) {
						// The current page shows what is held, which a new query has cleared.
						if (currIndex == 0) refreshMapView(); else refreshListView();
						pull_refresh_view.onHeaderRefreshComplete();
						pull_refresh_view.onFooterRefreshComplete();

						Toast.makeText(StoreListActivity.this, errorInfo,
								Toast.LENGTH_SHORT).show();
						ProgressDialogUtil.dismiss();
					}
				}, sProvinceId, sCityId, sZoneId, sLng, sLat, pagesize, page,
				sDistance);

	}

	// 全国数据
	public void loadDataByNull() {
		sProvinceId = 0;
		sCityId = 0;
		sZoneId = 0;
		sLng = null;
		sLat = null;
		sDistance = 0;
		tempStoreObjs.clear();
		initData();
	}

	// 我的地理位置数据
	public void loadDataByLoaction() {
		sProvinceId = 0;
		sCityId = 0;
		sZoneId = 0;
		// Uses the last fix's coordinates with distance as the radius, with no region filter.
		sLng = Longitude;
		sLat = Latitude;
		sDistance = distance;
		tempStoreObjs.clear();
		initData();
	}

	// 当地城市数据
	public void loadDataByCity() {
		sProvinceId = provinceId;// 显示行政区域门店
		sCityId = cityId;
		sZoneId = zoneId;
		sLng = null;
		sLat = null;
		sDistance = 0;
		tempStoreObjs.clear();
		initData();
	}

	// 保留当前条件重新载入
	public void loadDataBySeires() {
		tempStoreObjs.clear();
		initData();
	}

	class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view == topBarView.iv_setting) {

			} else if (view == btn_location) {
				// Resetting the flag makes the next fix update the button text, the map centre and
				// the nearby list.
				isFirstLoc = true;
				sureLocation();
			} else if (view == imgbtn_changepager) {
				int nextIndex = 0;
				if (currIndex == 0)
					nextIndex = 1;

				// setCurrentItem fires onPageSelected, which redraws the page and updates
				// currIndex.
				myviewpage.setCurrentItem(nextIndex, true);

				if (nextIndex == 0) {
					// The icon names the other page, so the map page shows a list icon and the
					// list page shows a map icon.
					imgbtn_changepager.setImageResource(R.drawable.list);
				} else {
					imgbtn_changepager.setImageResource(R.drawable.map);
				}
			} else if (view == btn_series) {
				btn_series.setSelected(true);
			} else if (view == btn_city) {
				btn_city.setSelected(true);
				// 显示城市列表
				new SeriesPop(StoreListActivity.this).initCityPop(
						new SeriesPop.SelectItemLinser() {
							@Override
							public void selectSeries(String title, int cate) {
							}

							@Override
							public void selectCityId(String title, String cId) {
								// Only zoneId changes, so province and city keep earlier values; a
								// non-numeric cId throws NumberFormatException.
								zoneId = Integer.parseInt(cId);
								loadDataByCity();

								btn_city.setSelected(false);
								btn_city.setText(title);
							}

							@Override
							public void selectCity(final String country, int km) {
								// km of 0 opens the region dialog; any other value runs a radius
								// query around the current fix.
								if (km == 0) {
									new ChooseCity(StoreListActivity.this)
											.showDig(new ChooseCity.SelectCity() {
												@Override
												public void selectZone(
														int province, int city,
														int zone) {
													provinceId = province;
													cityId = city;
													zoneId = zone;

													loadDataByCity();
												}
											});
								} else {
									if (TextUtil.isNull(Longitude)
											|| TextUtil.isNull(Latitude)) {
										Toast.makeText(
												StoreListActivity.this,
												getResources()
														.getString(
																R.string.appointment_company_nearly_error),
												Toast.LENGTH_SHORT).show();
										return;
									}
									btn_city.setText(country);
									distance = km;
									loadDataByLoaction();
								}

								btn_city.setSelected(false);
							}

							@Override
							public void hide() {
								btn_city.setSelected(false);
							}
						}, view);
			} else if (view == btn_map_submit) {
				if (TextUtil.isNull(Longitude) || TextUtil.isNull(Latitude)) {
					Toast.makeText(
							StoreListActivity.this,
							getResources().getString(
									R.string.appointment_company_nearly_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (sCate == 0) {
					Toast.makeText(
							StoreListActivity.this,
							getResources().getString(
									R.string.appointment_company_map_noseries),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					oneKeySubmit();
				}

			} else if (view == imgbtn_location) {
				// After the first fix this recentres on that fix, not on the latest one.
				if (msu == null) {
					sureLocation();
				} else {
					mBaiduMap.animateMapStatus(msu);
				}
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向固定为100度
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Every fix moves the my-location dot, whether or not it is the first.
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;

				btn_location.setText(location.getAddrStr());
				// Stored as text by concatenation, so 31.2 becomes "31.2".
				Latitude = "" + location.getLatitude();
				Longitude = "" + location.getLongitude();
				Log.e("", "Lat=" + location.getLatitude());
				Log.e("", "Lon=" + location.getLongitude());
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				msu = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(msu);
				if (dqrefresh) {
					dqrefresh = false;
				}
				// The first automatic query uses a radius of 1 around the fix.
				distance = 1;
				loadDataByLoaction();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped and the map view destroyed with the activity.
		mLocClient.stop();
		mMapView.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first makes initData ask for page 1 again with the same query.
		tempStoreObjs.clear();
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The list is kept, so initData asks for the page after the ones already held.
		initData();
	}
}
