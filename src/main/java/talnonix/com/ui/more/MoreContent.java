/*
 * Builds the ordered rows for the personal center list. Each row is a map from the three key
 * constants to a string resource, an icon resource and an action code. MoreActivity shows the rows
 * in list order and switches on the action code, so the codes must stay unique and match its
 * switch cases.
 */
package talnonix.com.ui.more;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.common.util.CommonUtil;

public class MoreContent {
	// 显示的字符集合
	public static final String StrId = "StrId";
	// 显示的图片集合
	public static final String ImgId = "imgId";
	// 点击事件集合
	public static final String vId = "vId";

	/**
	 * Returns a new list on each call, with rows in insertion order and action codes 1 to 8.
	 */
	public List<Map<String, Integer>> getMoreStrs() {
		List<Map<String, Integer>> values = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> value1 = new HashMap<String, Integer>();
		value1.put(StrId, R.string.address_manage);
		value1.put(ImgId, R.drawable.center_list_address);
		value1.put(vId, 1); // 点击事件
		values.add(value1);
		Map<String, Integer> value2 = new HashMap<String, Integer>();
		value2.put(StrId, R.string.leave_word);
		value2.put(ImgId, R.drawable.center_list_message);
		value2.put(vId, 2);
		values.add(value2);
		Map<String, Integer> value3 = new HashMap<String, Integer>();
		value3.put(StrId, R.string.personal_setting);
		value3.put(ImgId, R.drawable.icon_more_setting);
		value3.put(vId, 3);
		values.add(value3);
		Map<String, Integer> value4 = new HashMap<String, Integer>();
		value4.put(StrId, R.string.appointment_order_title);
		value4.put(ImgId, R.drawable.icon_applove);
		value4.put(vId, 4);
		// The appointment row is added only when CONFIG_HAS_APPOINTMENT is 1. Otherwise the later
		// rows each move up one position but keep their codes, giving 7 rows in all.
		if(CommonUtil.CONFIG_HAS_APPOINTMENT==1){
			values.add(value4);
		}
		Map<String, Integer> value5 = new HashMap<String, Integer>();
		value5.put(StrId, R.string.share);
		value5.put(ImgId, R.drawable.icon_share);
		value5.put(vId, 5);
		values.add(value5);
		Map<String, Integer> value6 = new HashMap<String, Integer>();
		value6.put(StrId, R.string.myscore);
		value6.put(ImgId, R.drawable.center_list_score);
		value6.put(vId, 6);
		values.add(value6);
		
		Map<String, Integer> value7 = new HashMap<String, Integer>();
		value7.put(StrId, R.string.myproduct_appointment);
		value7.put(ImgId, R.drawable.center_list_applove);
		value7.put(vId, 7);
		values.add(value7);
		
		Map<String, Integer> value8= new HashMap<String, Integer>();
		value8.put(StrId, R.string.about_us);
		value8.put(ImgId, R.drawable.center_list_applove);
		value8.put(vId, 8);
		values.add(value8);
		return values;
	}
}
