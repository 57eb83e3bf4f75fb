// Stand-in for React Native's WritableNativeMap, for running the app under Robolectric.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds its values in key order as script would see them: numbers as double, strings, booleans,
 * null, nested maps and arrays.
 */
public class WritableNativeMap implements WritableMap {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) checked(value(name), ReadableType.Boolean, name);
    }

    @Override
    public double getDouble(String name) {
        return (Double) checked(value(name), ReadableType.Number, name);
    }

    @Override
    public int getInt(String name) {
        return toInt((Double) checked(value(name), ReadableType.Number, name), name);
    }

    @Override
    public String getString(String name) {
        return (String) nullable(value(name), ReadableType.String, name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) nullable(value(name), ReadableType.Array, name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) nullable(value(name), ReadableType.Map, name);
    }

    @Override
    public ReadableType getType(String name) {
        return typeOf(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mValues.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        // 脚本里只有一种数字
        mValues.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    /**
     * A missing key throws IllegalArgumentException in this stub; React Native throws its own
     * NoSuchKeyException instead.
     */
    private Object value(String name) {
        if (!mValues.containsKey(name)) {
            throw new IllegalArgumentException("No such key: " + name);
        }
        return mValues.get(name);
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    /** The value must have the given type; null is not accepted. */
    static Object checked(Object value, ReadableType type, Object where) {
        if (typeOf(value) != type) {
            // A wrong type throws ClassCastException here, where React Native throws
            // UnexpectedNativeTypeException.
            throw new ClassCastException(where + " is " + typeOf(value) + ", not " + type);
        }
        return value;
    }

    /** The value must have the given type or be null. */
    static Object nullable(Object value, ReadableType type, Object where) {
        return value == null ? null : checked(value, type, where);
    }

    /** A number read as int must be a whole number in int range. */
    static int toInt(double value, Object where) {
        // Fractional or out-of-range numbers throw here, while React Native's getInt just
        // truncates the double with intValue.
        if (value != Math.rint(value) || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new ClassCastException(where + " is " + value + ", not an int");
        }
        return (int) value;
    }
}
