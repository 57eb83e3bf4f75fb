/*
 * Shows a full-screen drop-down PopupWindow holding one list, used either as an area picker or as
 * a series picker, and reports the tapped row through a SelectItemLinser. The area picker lists
 * the cities for the saved city id, followed by five nearby-distance labels. The series picker
 * lists a header row from a string resource, followed by series titles. initCityPop and
 * initSeriesPop each store the listener, build a new popup, fill the shared series list and call
 * show. A row tap or a touch on the popup's root view calls hide, which dismisses the window and
 * forwards hide to the listener.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentCompanySeriesObj;
import adrian.yali.sh.appointment.data.AppointmentManager;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.address.CityObject;
import talnonix.com.api.city.CityChooseTable;
import talnonix.com.api.city.CitySharedPreferences;

public class SeriesPop {

	private Activity activity;

	private PopupWindow popupWindow;

	private ListView lv_series_cate;
	private ListView lv_series;

	private AppointmentCompanySeriesAdapter seriesCateAdapter;
	private AppointmentCompanySeriesAdapter seriesAdapter;

	/**
	 * Set by each init method and called unconditionally in hide, so hide must not run before
	 * initCityPop or initSeriesPop.
	 */
	private SelectItemLinser selectItemLiner;

	/**
	 * Holds the labels bound to the adapter. In city mode, the first citys.size() rows are cities
	 * and the rest are distance labels. In series mode, row 0 is the header and row i matches
	 * seriesObjs index i-1.
	 */
	private List<String> series;
	private List<AppointmentCompanySeriesObj> seriesObjs;
	private List<CityObject> citys;
	
	/**
	 * Filled from string resources in citySeriesData and matched by equals in the city click
	 * handler to choose a radius.
	 */
	private String nearly;//附近区县
	private String km_1;
	private String km_2;
	private String km_5;
	private String km_10;//附近10公里

	public SeriesPop(Activity activity) {
		this.activity = activity;
	}

	private void initPop() {
		View popupWindow_view = activity.getLayoutInflater().inflate(
				R.layout.appointment_company_pop_series, null, false);

		lv_series = (ListView) popupWindow_view
				.findViewById(R.id.lv_appointment_company_pop_series);
		seriesAdapter = new AppointmentCompanySeriesAdapter(activity,
				new ArrayList<String>());
		lv_series.setAdapter(seriesAdapter);

		lv_series_cate = (ListView) popupWindow_view
				.findViewById(R.id.lv_appointment_company_pop_series_cate);
		// Only lv_series is used; the category list stays hidden.
		lv_series_cate.setVisibility(View.GONE);

		// The popup is focusable and covers the whole parent, so touches outside the list land on
		// the root view.
		popupWindow = new PopupWindow(popupWindow_view,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the root view closes the popup. Returning false lets the event continue, so
		// list rows still receive their clicks.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
		});
	}

	public void hide() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		selectItemLiner.hide();
	}

	private void getPopupWindow() {
		// Right after an init method the field is set, so this only dismisses a window that is not
		// yet showing. If hide has nulled it, initPop rebuilds a popup whose adapter is empty and
		// has no item listener.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPop();
		}
	}

	public void initCityPop(SelectItemLinser selectItemLinser, View v) {
		selectItemLiner = selectItemLinser;
		initPop();

		citySeriesData();
		seriesAdapter.setData(series);
		seriesAdapter.notifyDataSetChanged();

		lv_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// With 3 cities, positions 0–2 call selectCityId with the city's name and id.
				// Positions 3–7 are the five distance labels; for example, position 4 is km_1 and
				// calls selectCity(label, 1).
				if(citys.size()>0&&position<citys.size()){
					CityObject cityObj=citys.get(position);
					selectItemLiner.selectCityId(cityObj.getName(), cityObj.getId()+"");
				}
				
				// This condition reduces to position >= citys.size(). A label that matches none of
				// the five strings reports nothing, but the popup still hides.
				if((citys.size()>0&&position>=citys.size())||citys.size()<=0){
					String distance=series.get(position);
					if(distance.equals(nearly)){
						// The "nearly" label reports 0, while the km labels report their radius in
						// kilometres.
						selectItemLiner.selectCity(distance, 0);
					}else if(distance.equals(km_1)){
						selectItemLiner.selectCity(distance, 1);
					}else if(distance.equals(km_2)){
						selectItemLiner.selectCity(distance, 2);
					}else if(distance.equals(km_5)){
						selectItemLiner.selectCity(distance, 5);
					}else if(distance.equals(km_10)){
						selectItemLiner.selectCity(distance, 10);
					}
				}
				
				hide();
			}
		});

		show(v);
	}

	public void initSeriesPop(SelectItemLinser selectItemLinser, View v,
			List<AppointmentCompanySeriesObj> companySeriesObjs) {
		selectItemLiner = selectItemLinser;
		initPop();

		// A list passed in is used directly; a null one triggers an asynchronous fetch through
		// seriesData.
		if (companySeriesObjs != null) {
			refreshSeries(companySeriesObjs);
		}else {
			seriesData();
		}

		// In the fetch case, series is bound here as an empty list, and refreshSeries fills the
		// adapter when the fetch callback runs.
		if (companySeriesObjs == null) {
			series = new ArrayList<String>();
		}
		seriesAdapter.setData(series);
		seriesAdapter.notifyDataSetChanged();

		lv_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the header and reports id 0. Position 3, for example, maps to
				// seriesObjs.get(2), because the header shifts every title by one.
				if (position == 0) {
					selectItemLiner.selectSeries(series.get(position), 0);
				} else {
					AppointmentCompanySeriesObj seriesObj = seriesObjs
							.get(position - 1);
					selectItemLiner.selectSeries(seriesObj.getTitle(),
							seriesObj.getId());
				}
				hide();
			}
		});

		show(v);
	}

	/**
	 * 设置popwindow背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window rather than the popup: 0.5f dims it and
		// 1f restores it.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	public void show(View v) {
		getPopupWindow();
		// Anchors the popup directly below v.
		popupWindow.showAsDropDown(v);
	}

	/**
	 * 选择商圈的回调方法
	 *  selectCity 附近
	 */
	public interface SelectItemLinser {
		public void selectCity(String city, int k);
		public void selectCityId(String name,String id);
		public void selectSeries(String series, int series_id);
		public void hide();
	}

	private void citySeriesData() {
		series = new ArrayList<String>();
	
		// A saved id of 0 yields no city rows, leaving only the five distance labels.
		int pId=new CitySharedPreferences(activity).getCityId();
		if(pId!=0){
			citys=new CityChooseTable(activity).getCityById(pId+"");
		}else {
			citys=new ArrayList<CityObject>();
		}
		for(CityObject cityObj:citys){
			series.add(cityObj.getName());
		}
		
		nearly = activity.getResources().getString(
				R.string.appointment_company_nearly_city);
		km_1 = activity.getResources().getString(
				R.string.appointment_company_nearly_1km);
		km_2 = activity.getResources().getString(
				R.string.appointment_company_nearly_2km);
		km_5 = activity.getResources().getString(
				R.string.appointment_company_nearly_5km);
		km_10 = activity.getResources().getString(
				R.string.appointment_company_nearly_10km);
		
		series.add(nearly);
		series.add(km_1);
		series.add(km_2);
		series.add(km_5);
		series.add(km_10);
	}
	
	private void seriesData() {
		new AppointmentManager(activity)
				.getCompanySeriesList(new AppointmentManager.CompanySeriesBack() {
					@Override
					public void onSuccess(
							List<AppointmentCompanySeriesObj> companySeriesObjs) {
						refreshSeries(companySeriesObjs);
					}

					@Override
					public void onFail(String errorInfo) {
						// On failure the list shows only the header row.
						refreshSeries(new ArrayList<AppointmentCompanySeriesObj>());
					}
				});
	}

	private void refreshSeries(List<AppointmentCompanySeriesObj> companySeriesObjs) {
		seriesObjs = companySeriesObjs;
		// The null guard keeps the loop below and the position-1 lookup in the click handler from
		// failing.
		if (seriesObjs == null) {
			seriesObjs = new ArrayList<AppointmentCompanySeriesObj>();
		}
		series = new ArrayList<String>();

		// The header is always at index 0, which keeps the position-1 offset in the series click
		// handler valid.
		series.add(activity.getResources().getString(
				R.string.appointment_company_title_series));

		for (AppointmentCompanySeriesObj seriesObj : seriesObjs) {
			series.add(seriesObj.getTitle());
		}

		seriesAdapter.setData(series);
		seriesAdapter.notifyDataSetChanged();
	}
}
