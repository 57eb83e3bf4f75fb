/*
 * Shows service-provider companies, loaded page by page through AppointmentManager, either as map
 * markers or as a pull-to-refresh list in a two-page pager. Filter choices (series, region, radius
 * around the current fix) are kept in fields; each loadDataBy* method copies them into the s*
 * query fields, clears the shared tempCompanyObjs list and calls initData. initData appends the
 * returned page and redraws whichever page currIndex names. A location client started by
 * sureLocation records the coordinates on its first fix and triggers a radius-1 load around them.
 * Map markers in mk are rebuilt on every map refresh and paired by index with mkObjs.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;
import adrian.yali.sh.appointment.data.AppointmentCompanySeriesObj;
import adrian.yali.sh.appointment.data.AppointmentManager;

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

/**
 * 服务商列表
 */
public class CompanyListActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * The pager holds view_map at index 0 and view_list at index 1, the same indexes that
	 * currIndex, onPageSelected and initData switch on.
	 */
	private ViewPagerCompat myviewpage;
	private MyPagerAdapter mypagetadapter;
	private List<View> listviews;
	private View view_list, view_map;

	private LayoutInflater inflater;
	private Button btn_location, btn_city, btn_series, btn_map_submit;
	private ImageButton imgbtn_changepager, imgbtn_location;

	private ListView lv_company;
	private CompanyListAdapter adapter;
	/**
	 * The one list of loaded companies, shared by the adapter, the marker overlay and the detail
	 * intents; new queries clear it and page loads append to it.
	 */
	private List<AppointmentCompanyObj> tempCompanyObjs;
	/**
	 * Filled asynchronously by initSeries and stays null until that request succeeds; it is handed
	 * as-is to the series popup.
	 */
	private List<AppointmentCompanySeriesObj> compnaySeriesObj;
	private PullToRefreshView pull_refresh_view;
	private CitySharedPreferences citySharedPreferences;

	private final int pagesize = 20; // 每页显示大小
	/**
	 * Holds the pager index (0 map, 1 list) set in onPageSelected; the data page number is derived
	 * from the list size in initData instead.
	 */
	private int currIndex = 0; // 当前页
	private int provinceId = 0, cityId = 0, zoneId = 0, distance = 0;
	/**
	 * Snapshot of the filters sent with each request, so footer loads repeat the last query with
	 * only the page number changed.
	 */
	private int sProvinceId = 0, sCityId = 0, sZoneId = 0, sCate = 0,
			sDistance = 0;
	/**
	 * Null means the request carries no location filter.
	 */
	private String sLat, sLng;
	private ADTopBarView topBarView;

	// 百度地图
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MapStatusUpdate msu;
	private LocationClient mLocClient;
	/**
	 * Only the fix arriving while this is true updates the address, coordinates and data; later
	 * periodic fixes only move the location dot.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private boolean dqrefresh = true;// 是否首次刷新当前地理位置

	/**
	 * Empty until the first fix; while either is empty the nearby options and the map submit
	 * button show an error toast instead of querying.
	 */
	private String Latitude = "";// 纬度
	private String Longitude = "";// 经度

	private InfoWindow mInfoWindow;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.position);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.position_green);
	/**
	 * Filled in the same loop order as mkObjs, so index i of both lists refers to the same
	 * company.
	 */
	private List<Marker> mk;// 存放marker
	private List<AppointmentCompanyObj> mkObjs;// the company of each marker in mk
	List<OverlayOptions> olo;

	private Boolean hasmarker = true;

	private String ismarker = "frist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, so this order
		// is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment_company_list);
		citySharedPreferences = new CitySharedPreferences(
				CompanyListActivity.this);
		// Stored region ids are the starting values for the city filter; they reach a query only
		// through loadDataByCity.
		provinceId = citySharedPreferences.getProvinceId();
		cityId = citySharedPreferences.getCityId();
		zoneId = citySharedPreferences.getZoneID();
		initUI();
		// This dialog is closed by initData's callbacks, not by initSeries, whose callbacks never
		// dismiss it.
		ProgressDialogUtil.showProgress(CompanyListActivity.this);
		initSeries();
	}

	private void initUI() {

		topBarView = new ADTopBarView(CompanyListActivity.this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(
				R.string.appointment_company_title));
		btn_location = (Button) findViewById(R.id.btn_appointment_company_location);
		btn_city = (Button) findViewById(R.id.btn_appointment_company_city);
		btn_series = (Button) findViewById(R.id.btn_appointment_company_series);
		btn_location.setOnClickListener(new clickListener());
		btn_city.setOnClickListener(new clickListener());
		btn_series.setOnClickListener(new clickListener());
		imgbtn_changepager = (ImageButton) findViewById(R.id.btn_appointment_company_style);
		imgbtn_changepager.setOnClickListener(new clickListener());
		listviews = new ArrayList<View>();
		inflater = LayoutInflater.from(CompanyListActivity.this);
		view_list = inflater.inflate(R.layout.appointment_company_listview,
				null);
		view_map = inflater.inflate(R.layout.appointment_company_mapview, null);
		// Map is added first so that page 0 is the map, matching the default currIndex of 0.
		listviews.add(view_map);
		listviews.add(view_list);
		myviewpage = (ViewPagerCompat) findViewById(R.id.page);
		mypagetadapter = new MyPagerAdapter(listviews);
		myviewpage.setAdapter(mypagetadapter);
		myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Switching pages only redraws from the data already held; no request is made.
				switch (pos) {
				case 0:
					refreshMapView();
					break;
				case 1:
					refreshListView();
					break;
				}
				currIndex = pos;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		initListView();
		initMapView();
	}

	private void initListView() {
		lv_company = (ListView) view_list
				.findViewById(R.id.lv_appointment_company);
		tempCompanyObjs = new ArrayList<AppointmentCompanyObj>();
		adapter = new CompanyListAdapter(CompanyListActivity.this,
				tempCompanyObjs);
		lv_company.setAdapter(adapter);
		lv_company
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The position indexes tempCompanyObjs directly because the adapter is
						// always fed that same list.
						Intent intent = new Intent(CompanyListActivity.this,
								CompanyDetailActivity.class);
						intent.putExtra("company_detail",
								tempCompanyObjs.get(position));
						startActivity(intent);
					}
				});
		pull_refresh_view = (PullToRefreshView) view_list
				.findViewById(R.id.pull_refresh_view);
		// Header pulls restart at page 1 with the same filters; footer pulls append the next page.
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initMapView() {
		mMapView = (MapView) view_map
				.findViewById(R.id.baidumap_appointment_company);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// This local shadows the field msu; the field is set only by the first fix and is what the
		// locate button re-centres on.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);
		mBaiduMap.setMapStatus(msu);
		// Starts the location client; its first fix triggers the initial company load.
		sureLocation();
		btn_map_submit = (Button) view_map
				.findViewById(R.id.btn_baidumap_appointment_company_submit);
		imgbtn_location = (ImageButton) view_map
				.findViewById(R.id.imgbtn_baidumap_appointment_company_location);
		btn_map_submit.setOnClickListener(new clickListener());
		imgbtn_location.setOnClickListener(new clickListener());

	}

	class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (arg0 == topBarView.iv_setting) {
				// 设置按钮不做处理
			} else if (arg0 == btn_location) {
				// The next fix goes through the first-fix branch again and reloads around it.
				isFirstLoc = true;
				sureLocation();
			} else if (arg0 == imgbtn_changepager) {
				// Toggles between 0 and 1; the icon is set to the page reachable from the new one,
				// e.g. moving to the map shows the list icon. currIndex itself is updated by
				// onPageSelected.
				int nextIndex = (currIndex == 0) ? 1 : 0;
				myviewpage.setCurrentItem(nextIndex, true);
				if (nextIndex == 0) {
					imgbtn_changepager.setImageResource(R.drawable.list);
				} else {
					imgbtn_changepager.setImageResource(R.drawable.map);
				}
			} else if (arg0 == btn_series) {
				btn_series.setSelected(true);
				new SeriesPop(CompanyListActivity.this).initSeriesPop(
						new SeriesPop.SelectItemLinser() {

							@Override
							public void selectSeries(String title, int sid) {
								// loadDataBySeires keeps every other s* field, so a series choice
								// combines with the current location or region filter.
								sCate = sid;
								btn_series.setText(title);
								loadDataBySeires();
								btn_series.setSelected(false);
							}

							@Override
							public void selectCity(String title, int km) {

							}

							@Override
							public void selectCityId(String title, String cId) {
							}

							@Override
							public void hide() {
								btn_series.setSelected(false);
							}
						}, arg0, compnaySeriesObj);

			} else if (arg0 == btn_city) {
				btn_city.setSelected(true);
				new SeriesPop(CompanyListActivity.this).initCityPop(
						new SeriesPop.SelectItemLinser() {

							@Override
							public void selectSeries(String title, int sid) {
							}

							@Override
							public void selectCity(String title, int km) {
								// km 0 opens the region dialog; any other value is a radius, e.g.
								// km 3 becomes distance 3 and then sDistance 3 in
								// loadDataByLoaction.
								if (km == 0) {
									new ChooseCity(CompanyListActivity.this)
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
												CompanyListActivity.this,
												getResources()
														.getString(
																R.string.appointment_company_nearly_error),
												Toast.LENGTH_SHORT).show();
										return;
									}
									btn_city.setText(title);
									distance = km;
									loadDataByLoaction();
								}
								btn_city.setSelected(false);
							}

							@Override
							public void selectCityId(String cName, String CId) {
								// Only the zone is replaced; province and city keep their previous
								// values. Integer.parseInt throws NumberFormatException if CId is
								// not numeric.
								zoneId = Integer.parseInt(CId);
								loadDataByCity();
								btn_city.setSelected(false);
								btn_city.setText(cName);

							}

							@Override
							public void hide() {
								btn_city.setSelected(false);
							}
						}, arg0);

			} else if (arg0 == btn_map_submit) {
				// Submitting needs both a fix and a chosen series; oneKeySubmit then requests one
				// company near the fix and opens its details.
				if (TextUtil.isNull(Longitude) || TextUtil.isNull(Latitude)) {
					Toast.makeText(
							CompanyListActivity.this,
							getResources().getString(
									R.string.appointment_company_nearly_error),
							Toast.LENGTH_SHORT).show();
				} else if (sCate == 0) {
					Toast.makeText(
							CompanyListActivity.this,
							getResources().getString(
									R.string.appointment_company_map_noseries),
							Toast.LENGTH_SHORT).show();
				} else {
					oneKeySubmit();
				}
			} else if (arg0 == imgbtn_location) {
				// The field is null until the first fix, so before that a new location request is
				// started instead of re-centring.
				if (msu == null) {
					sureLocation();
				} else {
					mBaiduMap.animateMapStatus(msu);
				}

			}
		}
	}

	private void sureLocation() {
		// Each call creates and starts a new LocationClient with its own listener; the previous
		// client is stopped first.
		if (mLocClient != null) mLocClient.stop();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		// Coordinates come back as bd09ll, and a scan span of 1000 ms makes the client report
		// fixes periodically rather than once.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void InitMapView() {
		if (mk != null) {
			// The markers of the previous load are removed before the new set is added.
			if (mk.size() != 0 && mk != null && !mk.equals("")) {
				for (int i = 0; i < mk.size(); i++) {
					mk.get(i).remove();
					mBaiduMap.hideInfoWindow();
				}
			}
		}

		if (ismarker.equals("two")) {
			hasmarker = false;
		}
		initOverlay();

		// Every map refresh resets the zoom to 15.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				View markerView = inflater.inflate(
						R.layout.appointment_company_marker, null);
				TextView tv_name = (TextView) markerView
						.findViewById(R.id.tv_name);
				TextView tv_cate = (TextView) markerView
						.findViewById(R.id.tv_cate);
				RatingBar ratingbar = (RatingBar) markerView
						.findViewById(R.id.rating_rb_star);

				// Markers are matched by identity with a linear search; the matching index selects
				// the company and is stored as the view tag.
				for (int i = 0; i < mk.size(); i++) {
					if (marker == mk.get(i)) {// 遍历
						// Marker i is paired with mkObjs.get(i), the company initOverlay added it
						// for; companies without coordinates have no marker.
						AppointmentCompanyObj mdo = mkObjs.get(i);
						// Falls back to 4 stars when reading the average level throws.
						int star = 4;
						try {
							star = mdo.getAvg_level();
						} catch (Exception e) {
						}

						ratingbar.setNumStars(5);
						ratingbar.setRating(Float.valueOf(star));
						tv_name.setText(mdo.getName());
						tv_cate.setText(mdo.getCate_name());
						// The index stored in the tag is what the info window click parses back to
						// open the detail screen.
						markerView.setTag(i);
					}

				}

				markerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mBaiduMap.hideInfoWindow();
						AppointmentCompanyObj mdo = mkObjs.get(Integer
								.parseInt(arg0.getTag().toString()));
						Intent intent = new Intent(CompanyListActivity.this,
								CompanyDetailActivity.class);
						intent.putExtra("company_detail", mdo);
						startActivity(intent);
					}
				});
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(markerView, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the click so the map does not handle it further.
				return true;
			}
		});

	}

	public void initOverlay() {
		// Only companies with both lat and lng non-empty get a marker. For example, with three
		// companies where the second has no lng, ll and mkObjs hold two entries and marker 1
		// belongs to the third company. Double.valueOf throws NumberFormatException on non-numeric
		// text.
		List<LatLng> ll = new ArrayList<LatLng>();
		ll.clear();
		mkObjs = new ArrayList<AppointmentCompanyObj>();

		// 添加地址点数据
		for (int i = 0; i < tempCompanyObjs.size(); i++) {
			AppointmentCompanyObj obj = tempCompanyObjs.get(i);
			if (!TextUtil.isNull(obj.getLat())
					&& !TextUtil.isNull(obj.getLng())) {
				ll.add(new LatLng(Double.valueOf(obj.getLat()), Double
						.valueOf(obj.getLng())));
				mkObjs.add(obj);
			}

		}

		olo = new ArrayList<OverlayOptions>();
		olo.clear();
		for (int j = 0; j < ll.size(); j++) {
			olo.add(new MarkerOptions().position(ll.get(j)).icon(bdA));
		}
		mk = new ArrayList<Marker>();
		mk.clear();
		for (int k = 0; k < olo.size(); k++) {
			mk.add((Marker) (mBaiduMap.addOverlay(olo.get(k))));
		}
	}

	private void oneKeySubmit() {
		// Arguments follow initData's order: region ids all 0, the current fix, page size 1, page
		// 1, the chosen series and sDistance.
		new AppointmentManager(CompanyListActivity.this).getCompanyList(
				new AppointmentManager.CompanyListBack() {

					@Override
					public void onSuccess(List<AppointmentCompanyObj> companyObjs) {
						// An empty result opens nothing.
						if (companyObjs.size() > 0) {
							Intent intent = new Intent(
									CompanyListActivity.this,
									CompanyDetailActivity.class);
							intent.putExtra("company_detail", companyObjs.get(0));
							startActivity(intent);
							ProgressDialogUtil.dismiss();
						}
					}

					@Override
					public void onFail(String errorInfo) {
						Toast.makeText(CompanyListActivity.this, errorInfo, Toast.LENGTH_SHORT)
								.show();
						ProgressDialogUtil.dismiss();
					}
				}, 0, 0, 0, Longitude, Latitude, 1, 1, sCate, sDistance);

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, as are fixes arriving before the map view exists.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				btn_location.setText(location.getAddrStr());
				// Stored as strings built by concatenation; these are the values
				// loadDataByLoaction sends and the emptiness checks test.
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
				// The first fix always searches within distance 1 around it, replacing the region
				// filter while keeping the series.
				distance = 1;
				loadDataByLoaction();
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void refreshListView() {

		adapter.setData(tempCompanyObjs);
		adapter.notifyDataSetChanged();
		pull_refresh_view.onHeaderRefreshComplete();
		pull_refresh_view.onFooterRefreshComplete();
		// A list size that is not a multiple of pagesize means the last page came back short, so
		// the footer is hidden. For example, 40 items keep the footer and 45 hide it, while an
		// empty list (0 % 20 == 0) keeps it.
		if (tempCompanyObjs.size() % pagesize != 0) {
			pull_refresh_view.hideFooterView(true);
			pull_refresh_view.mFooterView.setVisibility(View.GONE);
		} else {
			pull_refresh_view.hideFooterView(false);
			pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
		}
	}

	private void refreshMapView() {
		// Removes the old markers and builds new ones from tempCompanyObjs.
		InitMapView();
	}

	/**
	 * 获取服务商系列列表
	 */
	private void initSeries() {
		new AppointmentManager(CompanyListActivity.this)
				.getCompanySeriesList(new AppointmentManager.CompanySeriesBack() {

					@Override
					public void onSuccess(
							List<AppointmentCompanySeriesObj> companySeriesObjs) {
						// Stored for the series popup; on failure the field keeps its old value.
						compnaySeriesObj = companySeriesObjs;
					}

					@Override
					public void onFail(String errorInfo) {
					}
				});
	}

	private void initData() {
		// Dismissing first keeps a single progress dialog when a load starts while another is
		// showing.
		ProgressDialogUtil.dismiss();
		ProgressDialogUtil.showProgress(CompanyListActivity.this);
		// A new query may have cleared the list; the list view is told before it lays out again.
		adapter.notifyDataSetChanged();
		// Integer division gives the next page: an empty list gives page 1, and both 40 and 45
		// items give page 3.
		int page = tempCompanyObjs.size() / pagesize + 1;

		new AppointmentManager(CompanyListActivity.this).getCompanyList(
				new AppointmentManager.CompanyListBack() {

					@Override
					public void onSuccess(List<AppointmentCompanyObj> companyObjs) {
						// The returned page is appended; a new query cleared the list first.
						tempCompanyObjs.addAll(companyObjs);
						// Only the visible page is redrawn; the other redraws when the pager
						// switches to it.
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
						pull_refresh_view.onHeaderRefreshComplete();// 下拉刷新
						pull_refresh_view.onFooterRefreshComplete();
						Toast.makeText(CompanyListActivity.this, errorInfo, Toast.LENGTH_SHORT)
								.show();
						ProgressDialogUtil.dismiss();
					}
				}, sProvinceId, sCityId, sZoneId, sLng, sLat, pagesize, page,
				sCate, sDistance);
	}

	public void loadDataByNull() {
		// Drops every region and location filter but keeps sCate.
		sProvinceId = 0;
		sCityId = 0;
		sZoneId = 0;
		sLng = null;
		sLat = null;
		sDistance = 0;
		tempCompanyObjs.clear();
		initData();
	}

	public void loadDataByLoaction() {
		// Searches around the last recorded fix within distance, with region ids zeroed.
		sProvinceId = 0;
		sCityId = 0;
		sZoneId = 0;
		sLng = Longitude;
		sLat = Latitude;
		sDistance = distance;
		tempCompanyObjs.clear();
		initData();
	}

	public void loadDataByCity() {
		// Searches the chosen region with the location filter cleared.
		sProvinceId = provinceId;
		sCityId = cityId;
		sZoneId = zoneId;
		sLng = null;
		sLat = null;
		sDistance = 0;
		tempCompanyObjs.clear();
		initData();
	}

	public void loadDataBySeires() {
		// Keeps all s* filters; only sCate was changed by the caller.
		tempCompanyObjs.clear();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic fixes started by sureLocation and forwards destruction to the
		// MapView.
		mLocClient.stop();
		mMapView.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull empties the list so initData computes page 1 with the same filters.
		tempCompanyObjs.clear();
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull keeps the list so initData requests the page after those already held.
		initData();
	}

}
