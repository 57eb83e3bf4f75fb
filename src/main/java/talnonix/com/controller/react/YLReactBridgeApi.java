/*
 * Exposes a React Native module that lets script call remote Hprose services, keep maps in a local
 * cache keyed by url, and read app settings. post turns the script's parameter map into Java
 * values, invokes the named action at baseUrl + "/Api/" + module_name and answers through a
 * callback. Cached maps are stored as strings made by WritableMapOrStringUtil and are decoded on
 * read through BufferModel. getConstants gives script values from CommonUtil plus a status bar
 * height read through reflection.
 */
package talnonix.com.controller.react;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import hprose.client.HproseHttpClient;
import hprose.common.HproseCallback1;
import hprose.common.HproseErrorEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.react.data.BufferModel;
import talnonix.com.controller.react.data.BufferObject;
import talnonix.com.controller.react.data.WritableMapOrStringUtil;

public class YLReactBridgeApi extends ReactContextBaseJavaModule {
    /**
     * Holds the React application context passed to the constructor; the cache methods build a new
     * BufferModel on it for every call.
     */
    public Context mContext;

    public YLReactBridgeApi(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "YLReactBridgeApi";
    }


    /**
     * Sends pramas as the one argument of the remote action and answers script through the
     * callback as (null, result, null) on success or (message, null, null) on failure. The result
     * is cast to Map, so the action has to return a map.
     */
    @ReactMethod
    public void post(String baseUrl, String module_name, String action, ReadableMap pramas, final Callback callback) {
        HproseHttpClient client = new HproseHttpClient();
        // The service address is built by plain joining, e.g. baseUrl "B" and module "user" give
        // "B/Api/user".
        client.useService(baseUrl + "/Api/" + module_name);
        Map<String, Object> map = new HashMap<>();
        ReadableMapKeySetIterator ite = pramas.keySetIterator();
        while (ite.hasNextKey()) {
            String key = ite.nextKey();
            // Each value is tried as a string, then int (a whole number only: getInt may truncate
            // rather than throw), then double; booleans, maps and arrays go as their Java values.
            try {
                map.put(key, pramas.getString(key));
            } catch (Exception e) {
                try {
                    if (pramas.getInt(key) != pramas.getDouble(key)) throw new NumberFormatException();
                    map.put(key, pramas.getInt(key));
                } catch (Exception e1) {
                    try {
                        map.put(key, pramas.getDouble(key));
                    } catch (Exception e2) {
                        // Values the three getters reject, such as booleans, maps and arrays, are
                        // taken from readableMapToMap, which rebuilds the whole map for each such
                        // key.
                        map.put(key, WritableMapOrStringUtil.readableMapToMap(pramas).get(key));
                    }
                }
            }
        }
        // Wrapping the map in a one-element array makes it the remote action's only parameter.
        Object[] arguments = {
                map
        };
        client.invoke(action, arguments, new HproseCallback1<Object>() {
            @Override
            public void handler(Object o) {
                // getWritableMap copies only values of the classes it knows, so other result
                // fields do not reach script.
                callback.invoke(null, WritableMapOrStringUtil.getWritableMap((Map) o), null);
            }
        }, new HproseErrorEvent() {
            @Override
            public void handler(String s, Throwable throwable) {
                callback.invoke(throwable.getMessage(), null, null);
            }
        });

    }

    @ReactMethod
    public void exitToNative() {

    }


    @ReactMethod
    public ReadableMap cache() {

        return null;
    }

    /**
     * Answers callback(null, map) with the cached entry for url decoded by StringToMap, or
     * callback(null, null) when url is empty or no entry with content exists.
     */
    @ReactMethod
    public void cacheObject(String url, Callback callback) {
        if (!TextUtils.isEmpty(url)) {
            BufferObject obj = new BufferModel(mContext).getResult(url);
            if (obj != null && !TextUtils.isEmpty(obj.getContent())) {
                WritableMap map = WritableMapOrStringUtil.StringToMap(obj.getContent());
                callback.invoke(null, map);
            } else {
                callback.invoke(null, null);
            }
        } else {
            callback.invoke(null, null);
        }

    }

    /**
     * A non-empty url with a map stores the serialised map under that url, replacing any earlier
     * row because url is the table's primary key; a non-empty url with a null map deletes the
     * entry. An empty url does nothing, and a failure while serialising or storing is swallowed.
     */
    @ReactMethod
    public void setOrRemoveCacheObject(String url, ReadableMap map) {
        if (!TextUtils.isEmpty(url) && map != null) {
            try {
                String mapStr = WritableMapOrStringUtil.MapToString(map);
                if (!TextUtils.isEmpty(mapStr))
                    new BufferModel(mContext).insertObj(mapStr, url);
            } catch (Exception e) {

            }

        } else {
            if (!TextUtils.isEmpty(url))
                new BufferModel(mContext).removeObj(url);
        }


    }


    @ReactMethod
    public void getLanguage(Promise promise) {
        // lang_id is turned into a string before both the check and the resolve; reject is called
        // with no error object.
        if (!TextUtil.isNull("" + CommonUtil.getInstance().lang_id)) {
            promise.resolve("" + CommonUtil.getInstance().lang_id);
        } else {
            promise.reject(null);
        }
    }

    public void getBaseUrl(Promise promise) {
        if (!TextUtil.isNull(CommonUtil.HttpURL)) {
            promise.resolve(CommonUtil.HttpURL);
        } else {
            promise.reject(null);
        }
    }


    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("baseUrl", CommonUtil.HttpURL);
        constants.put("StatusBarHeight", getBarHeight());
        // Colours are formatted as "#rrggbb" (lowercase, alpha dropped), e.g. 0xff3366cc becomes
        // "#3366cc": script reads eight hex digits as #rrggbbaa.
        constants.put("themeColor", String.format("#%06x", CommonUtil.navBarBgColor & 0xffffff));
        constants.put("defaultFontColor", String.format("#%06x", CommonUtil.navBarTitleTextColor & 0xffffff));
        constants.put("appType", CommonUtil.CONFIG_IS_SHOP);
        constants.put("appName", CommonUtil.APP_NAME);
        return constants;
    }

    /**
     * Reads the platform's internal status_bar_height dimen id by reflection and resolves it to
     * pixels; any failure is logged and 0 is returned, so script then sees a height of 0.
     */
    private int getBarHeight() {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = getReactApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            Log.e("React", "get status bar height fail");
            e1.printStackTrace();
        }
        return sbar;
    }


}
