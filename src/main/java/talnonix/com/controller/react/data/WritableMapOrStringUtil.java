/*
 * Moves data between React Native bridge types and other forms. MapToString and ListToString write
 * the tagged Base64 strings kept in the url cache, nesting a child map or list as its own encoded
 * string inside the parent's body, and StringToMap and StringToList undo this by splitting on the
 * separators and recursing on values that start with "M" or "L". getWritableMap turns a Java
 * result map into a WritableMap, while readableMapToMap, readableArrayToList and
 * readableMapToBundle turn React data into Java collections or a Bundle, with nulls as "" and
 * whole numbers kept apart from fractions.
 */
package talnonix.com.controller.react.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.util.TextUtil;

/**
 * Serialises React maps and arrays to strings: "M" or "L" followed by Base64 of the body. In a
 * map, a key and its value are joined by "#" and each entry ends in "|"; list items end in "#".
 * String values carry an "S" tag, so one starting with "M" or "L" is not read as nested data.
 */
public class WritableMapOrStringUtil {
    /**
     * Base64 output uses only letters, digits, "+", "/", "=" and line breaks, so a nested encoded
     * map or list never contains either separator and can sit inside its parent's body.
     */
    private static final String SEP1 = "#";
    private static final String SEP2 = "|";

    public static String ListToString(ReadableArray list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                ReadableType type = list.getType(index);
                switch (type) {
                    case Number:
                        // Written as MapToString writes numbers: 3 as "3" and 2.5 as "2.5".
                        double number = list.getDouble(index);
                        sb.append(number == (int) number ? String.valueOf((int) number) : String.valueOf(number));
                        sb.append(SEP1);
                        break;
                    case Boolean:
                        sb.append(list.getBoolean(index));
                        sb.append(SEP1);
                        break;
                    case Array:
                        sb.append(ListToString(list.getArray(index)));
                        sb.append(SEP1);
                        break;
                    case String:
                        sb.append("S" + list.getString(index));
                        sb.append(SEP1);
                        break;
                    case Null:
                        // A null element leaves an empty item, which StringToList skips, so nulls
                        // are dropped on the way back: [1, null, "a"] becomes the body "1##Sa#"
                        // and decodes to ["1", "a"].
                        sb.append("");
                        sb.append(SEP1);
                        break;
                    case Map:
                        sb.append(MapToString(list.getMap(index)));
                        sb.append(SEP1);
                        break;
                }
            }
        }
        // A null or empty array still gets the "L" tag with an empty body, which StringToList
        // reads back as an empty list.
        return "L" + Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);
    }

    public static String MapToString(ReadableMap map) {
        StringBuffer sb = new StringBuffer();
        ReadableMapKeySetIterator keySeyIterator = map.keySetIterator();
        while (keySeyIterator.hasNextKey()) {
            String key = keySeyIterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case Number:
                    try {
                        int value = map.getInt(key);
                        // getInt is tried first, with a fallback to double for a fraction (which
                        // getInt may truncate rather than reject); e.g. 3 is written as "3" and
                        // 2.5 as "2.5".
                        if (value != map.getDouble(key)) throw new NumberFormatException();
                        sb.append(key.toString() + SEP1 + value);
                    } catch (Exception e) {
                        double value = map.getDouble(key);
                        sb.append(key.toString() + SEP1 + value);
                    }

                    sb.append(SEP2);
                    break;
                case Boolean:
                    sb.append(key.toString() + SEP1 + map.getBoolean(key));
                    sb.append(SEP2);
                    break;
                case Array:
                    sb.append(key.toString() + SEP1 + ListToString(map.getArray(key)));
                    sb.append(SEP2);
                    break;
                case String:
                    sb.append(key.toString() + SEP1 + "S" + map.getString(key));
                    sb.append(SEP2);
                    break;
                case Null:
                    // A null leaves "key#|", which StringToMap reads back as the string "" because
                    // split drops the empty piece after "#".
                    sb.append(key.toString() + SEP1);
                    sb.append(SEP2);
                    break;
                case Map:
                    sb.append(key.toString() + SEP1 + MapToString(map.getMap(key)));
                    sb.append(SEP2);
                    break;
            }
        }
        return "M" + Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);
    }


    public static WritableMap StringToMap(String mapText) {
        if (mapText == null || mapText.equals("")) return null;
        // The first character is taken to be the "M" tag and is dropped without a check.
        mapText = mapText.substring(1);
        mapText = new String(Base64.decode(mapText.getBytes(), Base64.DEFAULT));
        WritableMap map = new WritableNativeMap();
        // Each entry ends in "|", and split drops the empty piece after the last one.
        String[] text = mapText.split("\\" + SEP2);
        for (String entry : text) {
            boolean hasMoreSEP = false;
            // More than one "#" means the value holds "#" of its own, as a string value may;
            // marking only the first "#" splits at it alone. E.g. "title#Sa#b" becomes
            // "title#SEP#Sa#b", giving key "title" and value "Sa#b", which yields the string
            // "a#b".
            if (entry.split("#").length > 2) {
                hasMoreSEP = true;
                entry = entry.replaceFirst("#", "#SEP#");
            }
            String[] keyText = entry.split(hasMoreSEP ? "#SEP#" : "#");

            // An entry of only "#" splits to an empty array and is skipped.
            if (keyText.length < 1) continue;
            String key = keyText[0];
            if (keyText.length < 2) {
                map.putString(key, "");
                continue;
            }

            String value = keyText[1];
            if (TextUtil.isNull(value)) {
                map.putString(key, "");
            } else if (value.charAt(0) == 'M') {
                // Nested values keep their tag, since StringToMap and StringToList strip it
                // themselves.
                WritableMap map1 = StringToMap(value);
                map.putMap(key, map1);
            } else if (value.charAt(0) == 'L') {
                WritableArray list = StringToList(value);
                map.putArray(key, list);
            } else if (value.charAt(0) == 'S') {
                map.putString(key, value.substring(1));
            } else {
                // Untagged values, numbers and booleans, come back as strings: a stored 3 returns
                // as "3" and true as "true".
                map.putString(key, value);
            }

        }
        return map;
    }

    public static WritableArray StringToList(String listText) {
        if (listText == null || listText.equals("")) return null;
        listText = listText.substring(1);
        listText = new String(Base64.decode(listText.getBytes(), Base64.DEFAULT));
        WritableArray list = new WritableNativeArray();
        // Items end in "#"; split drops the empty piece after the last one.
        String[] text = listText.split(SEP1);
        for (String item : text) {
            if (TextUtil.isNull(item)) continue;
            if (item.charAt(0) == 'M') {
                WritableMap map = StringToMap(item);
                list.pushMap(map);
            } else if (item.charAt(0) == 'L') {
                WritableArray lists = StringToList(item);
                list.pushArray(lists);
            } else if (item.charAt(0) == 'S') {
                list.pushString(item.substring(1));
            } else {
                // Numbers and booleans return as strings, as in StringToMap.
                list.pushString(item);
            }
        }
        return list;
    }


    /**
     * Converts a Java map, such as the Hprose result in post, to a WritableMap by each value's
     * class name: HashMap recurses, ArrayList is read as a list of maps, and String, Integer,
     * Double and Boolean are copied. Keys must be Strings; a cast or other failure stops the loop
     * through the outer catch, returning the entries done so far in the map's iteration order.
     */
    public static WritableMap getWritableMap(Map map) {
        Iterator keys = map.keySet().iterator();
        WritableMap writableMap = new WritableNativeMap();
        try {
            while (keys.hasNext()) {
                String k = (String) keys.next();
                Object value = map.get(k);
                // Null values and values whose text is empty, including an empty string, become
                // "".
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    writableMap.putString(k, "");
                    continue;
                }
                Log.d("value", value.getClass().getName());
                String className = value.getClass().getName();
                // Class names must match exactly, so e.g. a LinkedHashMap or Long value matches no
                // branch and is left out.
                if (className.equals("java.util.HashMap")) {
                    writableMap.putMap(k, getWritableMap((Map) value));
                    continue;
                }
                if (className.equals("java.util.ArrayList")) {
                    // Every element is cast to Map; an element of another type throws, which the
                    // outer catch turns into an early return.
                    List<Map> mapList = (List<Map>) value;
                    WritableArray writableArray = new WritableNativeArray();
                    for (Map m : mapList) {
                        writableArray.pushMap(getWritableMap(m));
                    }
                    writableMap.putArray(k, writableArray);
                    continue;
                }
                if (className.equals("java.lang.String")) {
                    writableMap.putString(k, value.toString());
                    continue;
                }
                if (className.equals("java.lang.Integer")) {
                    writableMap.putInt(k, Integer.parseInt(value.toString()));
                    continue;
                }
                if (className.equals("java.lang.Double")) {
                    writableMap.putDouble(k, Double.parseDouble(value.toString()));
                    continue;
                }
                if (className.equals("java.lang.Boolean")) {
                    writableMap.putBoolean(k, Boolean.parseBoolean(value.toString()));
                    continue;
                }
            }
        } catch (Exception e) {

        }

        return writableMap;
    }

    /**
     * Converts a React array to plain Java objects. Null elements become "", and numbers become
     * Integer when whole (getInt may truncate a fraction rather than throw), otherwise Double.
     */
    public static List readableArrayToList(ReadableArray readableArray) {
        List list = new ArrayList();
        if (readableArray != null && readableArray.size() > 0) {
            for (int index = 0; index < readableArray.size(); index++) {
                ReadableType type = readableArray.getType(index);
                switch (type) {
                    case Number:
                        try {
                            int value = readableArray.getInt(index);
                            if (value != readableArray.getDouble(index)) throw new NumberFormatException();
                            list.add(value);
                        } catch (Exception e) {
                            double value = readableArray.getDouble(index);
                            list.add(value);
                        }

                        break;
                    case Boolean:
                        list.add(readableArray.getBoolean(index));
                        break;
                    case Array:
                        // Nested arrays and maps recurse, so the result holds only Lists, Maps,
                        // Integers, Doubles, Booleans and Strings.
                        list.add(readableArrayToList(readableArray.getArray(index)));
                        break;
                    case String:
                        list.add(readableArray.getString(index));
                        break;
                    case Null:
                        list.add("");
                        break;
                    case Map:
                        list.add(readableMapToMap(readableArray.getMap(index)));
                        break;
                }
            }
        }
        return list;
    }

    /**
     * Same conversions as readableArrayToList, per key; an exception stops the walk and returns
     * the entries converted so far.
     */
    public static Map readableMapToMap(ReadableMap readableMap) {
        ReadableMapKeySetIterator keys = readableMap.keySetIterator();
        Map map = new HashMap();
        try {
            while (keys.hasNextKey()) {

                String key = keys.nextKey();
                ReadableType type = readableMap.getType(key);
                switch (type) {
                    case Number:
                        try {
                            int value = readableMap.getInt(key);
                            // A fraction (getInt may truncate it) goes to the double below.
                            if (value != readableMap.getDouble(key)) throw new NumberFormatException();
                            map.put(key, value);
                        } catch (Exception e) {
                            double value = readableMap.getDouble(key);
                            map.put(key, value);
                        }

                        break;
                    case Boolean:
                        map.put(key, readableMap.getBoolean(key));
                        break;
                    case Array:
                        map.put(key, readableArrayToList(readableMap.getArray(key)));
                        break;
                    case String:
                        map.put(key, readableMap.getString(key));
                        break;
                    case Null:
                        map.put(key, "");
                        break;
                    case Map:
                        map.put(key, readableMapToMap(readableMap.getMap(key)));
                        break;
                }
            }
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Flattens a React map into string extras: numbers become their text, 3 as "3" and 2.5 as
     * "2.5", null becomes "", and booleans, arrays and maps are left out as no case handles them.
     */
    public static Bundle readableMapToBundle(ReadableMap readableMap) {
        ReadableMapKeySetIterator keys = readableMap.keySetIterator();
        Bundle bundle = new Bundle();
        try {
            while (keys.hasNextKey()) {
                String key = keys.nextKey();
                ReadableType type = readableMap.getType(key);
                switch (type) {
                    case Number:
                        try {
                            int value = readableMap.getInt(key);
                            // A fraction (getInt may truncate it) goes to the double below.
                            if (value != readableMap.getDouble(key)) throw new NumberFormatException();
                            bundle.putString(key, value + "");
                        } catch (Exception e) {
                            double value = readableMap.getDouble(key);
                            bundle.putString(key, value + "");
                        }

                        break;
                    case String:
                        bundle.putString(key, readableMap.getString(key));
                        break;
                    case Null:
                        bundle.putString(key, "");
                        break;
                }
            }
        } catch (Exception e) {

        }
        return bundle;
    }
}
