/*
 * Shows a bottom dialog with three linked lists for choosing a province, a city and a zone, each
 * list filled from AddressNetworkData on a worker thread. loadData fetches the children of one
 * parent id off the calling thread and posts the list to handler. handler fills the matching list
 * and selects its first entry; for provinces and cities it then starts the next level's load, so
 * opening the dialog chains three requests. The result lists are shared with the adapters, and the
 * position fields record the pick at each level. Confirming turns the positions into ids, saves
 * them and calls back.
 */
package talnonix.com.api.city;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.address.CityObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.ui.address.CityAdapter;

/**
 * 选择省、市、区县的对话框。每一级载入后默认选第一项；确定后把选择存入 CitySharedPreferences，
 * 区县列表在载入时存入 CityChooseTable（城市下拉列表从那里读取）。
 */
public class ChooseCity {

    /**
     * Message codes for handler. The first three also tell loadData and handleMessage which level
     * a reply belongs to; RESULTFAIL carries an error text instead of a list.
     */
    private final int PROVINCESUCCESS = 0;
    private final int CITYSUCCESS = 1;
    private final int ZONESUCCESS = 2;
    private final int RESULTFAIL = 3;

    private Activity activity;
    private Dialog dialog;
    private TextView tv_content;
    private CityAdapter adapter_province, adapter_city, adapter_zone;
    /**
     * showDig hands these lists to the adapters, and after that they are only cleared and
     * refilled, never replaced, so each adapter sees the current contents after
     * notifyDataSetChanged.
     */
    private List<CityObject> result_province = new ArrayList<CityObject>();
    private List<CityObject> result_city = new ArrayList<CityObject>();
    private List<CityObject> result_zone = new ArrayList<CityObject>();
    /**
     * -1 表示这一级没有可选项
     */
    private int position_province = -1;
    /**
     * Clicks and handler replies both set these positions; getId and getName treat any value
     * outside the list bounds as no choice.
     */
    private int position_city = -1;
    private int position_zone = -1;
    /**
     * Set by showDig and called only from the confirm button.
     */
    private SelectCity selectCity;

    public ChooseCity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 选择结果的回调，在主线程调用；没有的一级为 0
     */
    public interface SelectCity {
        public void selectZone(int province, int city, int zone);
    }

    /**
     * Must run before anything else: it creates the adapters that handler, clearCity and clearZone
     * rely on, then starts the province load with parent id 0.
     */
    public void showDig(SelectCity selectCity) {
        this.selectCity = selectCity;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choosecity_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_content = (TextView) dialog.findViewById(R.id.tv_choosecity_content);

        ListView lv_province = (ListView) dialog.findViewById(R.id.lv_choosecity_province);
        adapter_province = new CityAdapter(activity, result_province);
        lv_province.setAdapter(adapter_province);
        ListView lv_city = (ListView) dialog.findViewById(R.id.lv_choosecity_city);
        adapter_city = new CityAdapter(activity, result_city);
        lv_city.setAdapter(adapter_city);
        ListView lv_zone = (ListView) dialog.findViewById(R.id.lv_choosecity_zone);
        adapter_zone = new CityAdapter(activity, result_zone);
        lv_zone.setAdapter(adapter_zone);

        // Picking a province clears the lower levels first, so the header shows only the province
        // until the city reply arrives and its first city is picked automatically.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_province = position;
                adapter_province.setSelectedPosition(position);
                adapter_province.notifyDataSetChanged();
                // 换省份后重新载入城市和区县
                clearCity();
                clearZone();
                showContent();
                loadData(result_province.get(position).getId(), CITYSUCCESS);
            }
        });
        // A city pick keeps the province, clears only the zones and loads the zones of that city.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_city = position;
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetChanged();
                clearZone();
                showContent();
                loadData(result_city.get(position).getId(), ZONESUCCESS);
            }
        });
        // A zone pick makes no request; it only records the position and refreshes the header.
        lv_zone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position_zone = position;
                adapter_zone.setSelectedPosition(position);
                adapter_zone.notifyDataSetChanged();
                showContent();
            }
        });

        dialog.findViewById(R.id.tv_choosecity_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A level with no pick or an empty list gives 0. For example, with
                        // provinces loaded but no network for cities, the callback gets
                        // (provinceId, 0, 0).
                        int province = getId(result_province, position_province);
                        int city = getId(result_city, position_city);
                        int zone = getId(result_zone, position_zone);
                        // The ids are stored before the dialog closes, so a reader of
                        // CitySharedPreferences inside the callback already sees the new ids.
                        new CitySharedPreferences(activity).saveCity(province, city, zone);
                        dialog.dismiss();
                        ChooseCity.this.selectCity.selectZone(province, city, zone);
                    }
                });
        dialog.findViewById(R.id.tv_choosecity_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
        // pid 0 取省份
        loadData(0, PROVINCESUCCESS);
    }

    /**
     * Each call runs one fetch on a new thread, and what names both the level being loaded and the
     * message code sent back. The progress indicator shown here is dismissed by handleMessage on
     * every reply, including failures.
     */
    private void loadData(final int pid, final int what) {
        ProgressDialogUtil.showProgress(activity);
        new Thread() {
            @Override
            public void run() {
                // Without a network no request is made; RESULTFAIL with the no_network text is
                // posted instead, and all lists stay as they were.
                if (CheckNet.checkNetWorkInfo(activity)) {
                    List<CityObject> list = new AddressNetworkData().getCityData(pid);
                    if (what == ZONESUCCESS) {
                        // 区县存入本地表，城市下拉列表（SeriesPop）按城市 id 读取
                        new CityChooseTable(activity).insert(list, pid);
                    }
                    // Lists and adapters change only inside handleMessage, on the thread that owns
                    // handler, never on this worker thread.
                    handler.obtainMessage(what, list).sendToTarget();
                } else {
                    handler.obtainMessage(RESULTFAIL,
                            activity.getResources().getString(R.string.no_network))
                            .sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs ChooseCity, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            ProgressDialogUtil.dismiss();
            switch (msg.what) {
            case PROVINCESUCCESS:
                result_province.clear();
                result_province.addAll((List<CityObject>) msg.obj);
                // Position 0 is marked in the adapter even when the list is empty. Only a
                // non-empty list sets position_province, so an empty reply leaves the old value,
                // which starts at -1.
                adapter_province.setSelectedPosition(0);
                adapter_province.notifyDataSetChanged();
                if (result_province.size() > 0) {
                    position_province = 0;
                    // Loading the first province's cities continues the chain, because that reply
                    // in turn loads the zones of the first city.
                    loadData(result_province.get(0).getId(), CITYSUCCESS);
                }
                showContent();
                break;
            case CITYSUCCESS:
                result_city.clear();
                result_city.addAll((List<CityObject>) msg.obj);
                adapter_city.setSelectedPosition(0);
                adapter_city.notifyDataSetChanged();
                if (result_city.size() > 0) {
                    position_city = 0;
                    // The zone reply fills the list, and in loadData it also saves the zones to
                    // CityChooseTable under this city id.
                    loadData(result_city.get(0).getId(), ZONESUCCESS);
                }
                showContent();
                break;
            case ZONESUCCESS:
                result_zone.clear();
                result_zone.addAll((List<CityObject>) msg.obj);
                adapter_zone.setSelectedPosition(0);
                adapter_zone.notifyDataSetChanged();
                // Zones start no further load, so the chain ends here.
                if (result_zone.size() > 0) {
                    position_zone = 0;
                }
                showContent();
                break;
            // Only a toast is shown. The level that failed keeps its previous contents, which may
            // be empty after a clear.
            case RESULTFAIL:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Setting the position to -1 together with clearing the list keeps getId and getName from
     * reading a stale index.
     */
    private void clearCity() {
        position_city = -1;
        result_city.clear();
        adapter_city.notifyDataSetChanged();
    }

    private void clearZone() {
        position_zone = -1;
        result_zone.clear();
        adapter_zone.notifyDataSetChanged();
    }

    /**
     * 对话框上方显示当前选择，如 省市区
     */
    private void showContent() {
        // Joins the three names with no separator. For example, with province A picked and city
        // and zone at -1, the result is "A" followed by two empty strings, so just "A".
        tv_content.setText(getName(result_province, position_province)
                + getName(result_city, position_city)
                + getName(result_zone, position_zone));
    }

    /**
     * The bounds check covers -1 and a position left over from a longer list. Both give 0, the
     * same value CitySharedPreferences returns when nothing was saved.
     */
    private int getId(List<CityObject> list, int position) {
        if (position >= 0 && position < list.size()) {
            return list.get(position).getId();
        }
        return 0;
    }

    /**
     * Uses the same bounds rule as getId but returns an empty string, so the header simply leaves
     * out that level.
     */
    private String getName(List<CityObject> list, int position) {
        if (position >= 0 && position < list.size()) {
            return list.get(position).getName();
        }
        return "";
    }
}
