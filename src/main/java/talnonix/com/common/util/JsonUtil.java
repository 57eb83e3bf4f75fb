/*
 * Tests or reads JSON text with org.json, turning any JSONException into false or "".
 */
package talnonix.com.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 判断是否为json字符串
     *
     * @param str
     * @return
     */
    public static boolean isJson(String str) {
        boolean is = false;
        try {
            // Only a JSON object passes; array text returns false here, and isJsonArray covers
            // arrays.
            new JSONObject(str);
            is = true;
        } catch (JSONException e) {
        }
        return is;
    }

    /**
     * 判断当前json字符串是否为数组
     *
     * @param str
     * @return
     */
    public static boolean isJsonArray(String str) {
        boolean is = false;
        try {
            new JSONArray(str);
            is = true;
        } catch (JSONException e) {
        }
        return is;
    }

    /**
     * 判断json字符串里面 key是否存在
     *
     * @param key
     * @param str
     * @return
     */
    public static boolean hasJsonKey(String key, String str) {
        boolean is = false;
        try {
            JSONObject jsonStr = new JSONObject(str);
            // An absent key makes getString throw, leaving false, so has() runs only after the
            // lookup succeeds.
            jsonStr.getString(key);
            is = jsonStr.has(key);
        } catch (JSONException e) {
        }
        return is;
    }

    /**
     * 某个json关键字字段内容
     *
     * @param key
     * @param str
     * @return
     */
    public static String getJSONObjectValue(String key, String str) {
        String value = "";
        try {
            JSONObject jsonStr = new JSONObject(str);
            // Returns "" when str is not a JSON object or the key is missing.
            value = jsonStr.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }
}
