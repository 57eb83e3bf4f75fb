/*
 * Shows a form for creating or editing a delivery address, checks the fields, saves the address
 * over the network and lets the user pick a province, city and region in a bottom dialog. Worker
 * threads fill the shared list and id fields, then post message codes to the handler on the main
 * thread. The handler chains the loads from province to city to region. It then either builds the
 * picker dialog, on the first load, or refreshes it after a pick. Confirming the dialog copies the
 * chosen ids into the area fields, which are the ids the save request sends.
 */
package talnonix.com.ui.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.address.CityObject;
import talnonix.com.api.address.SaveAddressResultStatus;
import talnonix.com.api.order.AddressObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

public class AddressDetailActivity extends Activity{
	private ADTopBarView adTopBarView;
	private EditText ed_linkman,ed_tel; //联系人姓名，手机号
	private TextView tv_area,tv;		//地区
	private EditText ed_detailaddress; //详细地址
	private TextView tv_set_address; 	//设为默认
	
	/**
	 * Message codes posted by the worker threads to the handler; RESULTFAIL and RESULTSAVESUCCESS
	 * carry toast text in msg.obj.
	 */
	private final int RESULTSUCCESS = 0;		//加载数据成功
	private final int RESULTFAIL = 1;			//加载数据失败
	private final int CITYSUCCESS = 2;			//加载城市成功
	private final int REGIONSUCCESS = 3;			//加载地区成功
	private final int RESULTSAVESUCCESS = 4;			//保存地址成功
	
	/**
	 * Provinces, cities and regions most recently loaded; worker threads replace them and the
	 * handler and dialog read them on the main thread.
	 */
	private List<CityObject> result_province = new ArrayList<CityObject>();
	private List<CityObject> result_city = new ArrayList<CityObject>();
	private List<CityObject> result_region = new ArrayList<CityObject>();
	
	/**
	 * Parent ids passed to getCityData: pid is set to 0 for the province list, pid_city is the
	 * chosen province's id and pid_region the chosen city's id.
	 */
	private int pid = 0;
	private int pid_city = 0;
	private int pid_region = 0;
	/**
	 * flat_show stays true until the user picks in the dialog, so the first region result builds
	 * the dialog and later ones only refresh it; while flat_city or flat_region is true, the
	 * handler takes the first loaded entry as the default choice.
	 */
	private Boolean flat_show = true;
	private Boolean flat_city = true;
	private Boolean flat_region = true;
	/**
	 * Row indexes handed to the three adapters as their selected positions.
	 */
	private int postion_province = 0;
	private int postion_city = 0;
	private int postion_region = 0;
	
	private String str_province;
	private String str_city;
	private String str_region;
	
	private CommonUtil commonutil = CommonUtil.getInstance();
	private Dialog mDlgUse;
	private CityAdapter adapter_province,adapter_city,adapter_region;
	private int id = 0;
	private int uid;
	private int is_default = 0;
	private String title = null;
	/**
	 * Ids chosen in the open dialog; they reach the save request only through area_province,
	 * area_city and area_region when the user confirms.
	 */
	private int province_id=0,city_id=0,region_id=0;
	private int area_province=0,area_city=0,area_region=0; // ids of the area shown in tv_area
	private SaveAddressResultStatus result_save;
	private List<AddressObject> list_address = new ArrayList<AddressObject>();
	/**
	 * -1 means a new address; any other value indexes list_address for the address being edited.
	 */
	private int position = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressdetail);
		// The caller must pass "position" as a numeric string, because Integer.parseInt throws on
		// null or non-numeric text; the stored uid is parsed the same way.
		list_address = (List<AddressObject>) getIntent().getSerializableExtra("list_address");
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
		initUI();
	}

	private void initUI() {
		adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.tv_save.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.address_detail));
		
		ed_linkman = (EditText) findViewById(R.id.ed_linkman);
		ed_tel = (EditText) findViewById(R.id.ed_tel);
		tv_area = (TextView) findViewById(R.id.tv_area);
		ed_detailaddress = (EditText) findViewById(R.id.ed_detailaddress);
		tv_set_address = (TextView) findViewById(R.id.tv_set_address);
		tv_set_address.setBackgroundColor(CommonUtil.navBarBgColor);
		tv_set_address.setTextColor(CommonUtil.navBarTitleTextColor);
		
		adTopBarView.tv_save.setOnClickListener(listener);
		tv_area.setOnClickListener(listener);
		tv_set_address.setOnClickListener(listener);
		
		// When editing, the area ids are taken from the stored address, so saving without
		// confirming a new pick keeps the original province, city and zone.
		if(position != -1){
			ed_linkman.setText(list_address.get(position).getRealname());
			ed_tel.setText(list_address.get(position).getPhone());
			tv_area.setText(list_address.get(position).getCity_region());
			ed_detailaddress.setText(list_address.get(position).getAddress());
			area_province = list_address.get(position).getProvince();
			area_city = list_address.get(position).getCity();
			area_region = list_address.get(position).getZone();
			id = list_address.get(position).getId();
			is_default = list_address.get(position).getIs_default();
		}else{
			// Id 0 is sent for a new address, and a successful save replaces it with the id the
			// server returns.
			id = 0;
			is_default = 0;
		}
		
	}
	
	/**
	 * One listener serves the area field, the set-default button, the top-bar save button and the
	 * back button, telling them apart by view identity.
	 */
	OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			// Opening the picker resets every index, id and flag, so each opening starts again
			// from the provinces with the first entries chosen by default.
			if(v == tv_area){
				pid = 0;
				flat_show = true;
				flat_city = true;
				flat_region = true;
				postion_province = 0;
				postion_city = 0;
				postion_region = 0;
				province_id=0;
				city_id=0;
				region_id=0;
				initProvinceData();
			}else if(v == tv_set_address){
				// The checks run in order and only the first failure shows a toast; the phone
				// format is checked last, after all fields are known to be filled.
				if(TextUtil.isNull(ed_linkman.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_intput_linkman));
				}else if(TextUtil.isNull(ed_tel.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_input_tel));
				}else if(TextUtil.isNull(tv_area.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_choose_area));
				}else if(TextUtil.isNull(ed_detailaddress.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_intput_detailaddress));
				}else if(!TextUtil.isMobileNO(ed_tel.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_input_sure_tel));
				}else{
					// Same checks as the top-bar save, but is_default is forced to 1 before
					// saving.
					is_default = 1;
					initSaveAddressData();
				}
			}else if(v == adTopBarView.tv_save){
				if(TextUtil.isNull(ed_linkman.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_intput_linkman));
				}else if(TextUtil.isNull(ed_tel.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_input_tel));
				}else if(TextUtil.isNull(tv_area.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_choose_area));
				}else if(TextUtil.isNull(ed_detailaddress.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_intput_detailaddress));
				}else if(!TextUtil.isMobileNO(ed_tel.getText().toString())){
					UiUtil.showToast(AddressDetailActivity.this, getResources().getString(R.string.please_input_sure_tel));
				}else{
					initSaveAddressData();
				}
			}else if(v ==adTopBarView.btnBack)
			{
				// Result code 0 on back and 1 after a successful save let the calling screen
				// decide whether to reload its list.
				Intent intent = new Intent();
				AddressDetailActivity.this.setResult(0, intent);
				finish();
			}
		}
	};
		
	
	/**
	 * Created with the activity on the main thread, so every message is handled there and may
	 * touch views and adapters.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case RESULTSUCCESS:
				// The first province becomes the default choice and its cities are loaded next,
				// which continues the chain to regions.
				if(result_province.size()>0){
					pid_city = result_province.get(0).getId();
					str_province = result_province.get(0).getName();
					province_id = result_province.get(0).getId();
					initCityData();
				}
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				Toast.makeText(AddressDetailActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				break;
			case CITYSUCCESS:
				if(result_city.size()>0){
					// The first city becomes the default choice, then its regions are loaded;
					// initRegionData needs pid_region set first.
					if(flat_city){
						pid_region = result_city.get(0).getId();
						city_id = result_city.get(0).getId();
						str_city = result_city.get(0).getName();
					}
					initRegionData();
				}else{
					// A province without cities has no city and no region either; the dialog is
					// shown or refreshed as after an empty region load.
					str_city = "";
					city_id = 0;
					result_region = new ArrayList<CityObject>();
					handler.obtainMessage(REGIONSUCCESS,"").sendToTarget();
				}
				ProgressDialogUtil.dismiss();
				break;
			case REGIONSUCCESS:
				if(result_region.size()>0){
					if(flat_region){
						str_region = result_region.get(0).getName();
						region_id = result_region.get(0).getId();
					}
				}else{
					str_region = null;
					region_id = 0;
				}
				// For example, the first load gives flat_show true and showDialog builds the
				// lists. After a province pick, flat_show is false, so the cities and regions
				// reload and this branch rewrites the preview and all three adapters in place.
				if(flat_show){
					showDialog();
				}else{
					// The preview joins the names with no separator and leaves out the region when
					// it is null or empty.
					if(!TextUtil.isNull(str_region)){
						tv.setText(str_province+str_city+str_region);
					}else{
						tv.setText(str_province+str_city);
					}
					// This branch uses tv and the adapters that showDialog created, so it depends
					// on the dialog having been built first.
					adapter_province.setSelectedPosition(postion_province);
					adapter_province.setData(result_province);
					adapter_province.notifyDataSetChanged();
					adapter_city.setSelectedPosition(postion_city);
					adapter_city.setData(result_city);
					adapter_city.notifyDataSetChanged();
					adapter_region.setSelectedPosition(postion_region);
					adapter_region.setData(result_region);
					adapter_region.notifyDataSetChanged();
				}
				ProgressDialogUtil.dismiss();
				break;
			case RESULTSAVESUCCESS:
				//保存地址成功,退出页面，刷新
				Toast.makeText(AddressDetailActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				// Result 1 signals the calling screen that the address list changed.
				setResult(1);
				finish();
				break;
			}
		}
	};
	
	/**
	 * 保存地址
	 */
	private void initSaveAddressData() {
		// Sends the field text and the confirmed area ids; ids picked in a dialog that was
		// cancelled are not sent.
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddressDetailActivity.this)) {
					result_save = new AddressNetworkData().getSaveAddressData(id,title,ed_linkman.getText().toString(),area_province,area_city,area_region,ed_detailaddress.getText().toString(),ed_tel.getText().toString(),null,null,uid,is_default);
					// Status 1 counts as success, and getData then holds the address id.
					if(result_save.getStatus() == 1){
						id = result_save.getData();//新地址id
						handler.obtainMessage(RESULTSAVESUCCESS,getResources().getString(R.string.save_success)).sendToTarget();
					}else{
						handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.save_fail)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}
	
	private void initProvinceData(){
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread(){
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddressDetailActivity.this)) {
					// An empty province list is reported as a failure, unlike empty city or region
					// lists.
					result_province= new AddressNetworkData().getCityData(pid);
					if(result_province.size()>0){
						handler.obtainMessage(RESULTSUCCESS,"").sendToTarget();
					}else{
						handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}
	private void initCityData(){
		new Thread(){
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddressDetailActivity.this)) {
					// City and region loads report success even on an empty list; the handler then
					// skips the next level and clears its choice.
					result_city= new AddressNetworkData().getCityData(pid_city);
					handler.obtainMessage(CITYSUCCESS,"").sendToTarget();
				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}
	private void initRegionData(){
		new Thread(){
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddressDetailActivity.this)) {
					result_region= new AddressNetworkData().getCityData(pid_region);
					handler.obtainMessage(REGIONSUCCESS,"").sendToTarget();
				} else {
					handler.obtainMessage(RESULTFAIL,getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Dialog选择器
	 */
	private void showDialog() {
		// Any earlier picker is dismissed before a new one is built, so only one shows at a time.
		if(mDlgUse != null)
			mDlgUse.dismiss();

		mDlgUse = new Dialog(this,R.style.yunka_dialog);
		mDlgUse.getWindow().setGravity(Gravity.BOTTOM);
		mDlgUse.setContentView(R.layout.dailog_city);
		// Kept in the tv field so the handler and item clicks can update the preview text after
		// each pick.
		tv = (TextView) mDlgUse.findViewById(R.id.dialog_content);
		
		if(!TextUtil.isNull(str_region)){
			tv.setText(str_province+str_city+str_region);
		}else{
			tv.setText(str_province+str_city);
		}
		ListView lv_province = (ListView) mDlgUse.findViewById(R.id.lv_province);
		adapter_province = new CityAdapter(this, result_province);
		lv_province.setAdapter(adapter_province);
		ListView lv_city = (ListView) mDlgUse.findViewById(R.id.lv_city);
		adapter_city = new CityAdapter(this, result_city);
		lv_city.setAdapter(adapter_city);
		ListView lv_region = (ListView) mDlgUse.findViewById(R.id.lv_region);
		adapter_region = new CityAdapter(this, result_region);
		lv_region.setAdapter(adapter_region);
		
		lv_province.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a province resets the city and region indexes to 0 and loads the
				// cities; with flat_city true the handler then selects the first city and its
				// first region.
				flat_city = true;
				flat_show = false;
				postion_province = arg2;
				postion_city = 0;
				postion_region = 0;
				pid_city = result_province.get(arg2).getId();
				province_id=result_province.get(arg2).getId();
				str_province = result_province.get(arg2).getName();
				result_city.clear();
				result_region.clear();
				initCityData();
			}
		});
		lv_city.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a city keeps the province, resets the region index and reloads only the
				// regions, defaulting to the first.
				flat_region = true;
				flat_show = false;
				postion_city = arg2;
				postion_region = 0;
				pid_region = result_city.get(arg2).getId();
				city_id=result_city.get(arg2).getId();
				str_city = result_city.get(arg2).getName();
				result_region.clear();
				initRegionData();
			}
		});
		lv_region.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A region pick needs no load; it only updates the chosen id, the preview text and
				// the highlighted row.
				postion_region = arg2;
				str_region = result_region.get(arg2).getName();
				region_id=  result_region.get(arg2).getId();
				if(!TextUtil.isNull(str_region)){
					tv.setText(str_province+str_city+str_region);
				}else{
					tv.setText(str_province+str_city);
				}
				adapter_region.setSelectedPosition(postion_region);
				adapter_region.notifyDataSetChanged();
			}
		});
		
		View mConfirm = mDlgUse.findViewById(R.id.group_confirm_btn);
		View mCancel = mDlgUse.findViewById(R.id.group_cancel_btn);
		mConfirm.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Confirm copies the preview text and the ids set while choosing into the area
				// field and the ids saved with it; cancel keeps both as they were.
				tv_area.setText(tv.getText().toString());
				area_province=province_id; area_city=city_id; area_region=region_id;
				mDlgUse.dismiss();
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mDlgUse.dismiss();
			}
		});

		// The dialog is shown only after the lists, adapters and listeners are set up.
		mDlgUse.show();
	}
}
