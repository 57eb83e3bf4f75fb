// Stand-in for React Native's WritableNativeArray, for running the app under Robolectric.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Holds its items in order as script would see them (see WritableNativeMap).
 */
public class WritableNativeArray implements WritableArray {

    private final ArrayList<Object> mItems = new ArrayList<>();

    public WritableNativeArray() {
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) WritableNativeMap.checked(mItems.get(index), ReadableType.Boolean, index);
    }

    @Override
    public double getDouble(int index) {
        return (Double) WritableNativeMap.checked(mItems.get(index), ReadableType.Number, index);
    }

    @Override
    public int getInt(int index) {
        // A fractional or out-of-range number throws here, while React Native's getInt just
        // truncates the stored double.
        return WritableNativeMap.toInt(getDouble(index), index);
    }

    @Override
    public String getString(int index) {
        return (String) WritableNativeMap.nullable(mItems.get(index), ReadableType.String, index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) WritableNativeMap.nullable(mItems.get(index), ReadableType.Array, index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) WritableNativeMap.nullable(mItems.get(index), ReadableType.Map, index);
    }

    @Override
    public ReadableType getType(int index) {
        return WritableNativeMap.typeOf(mItems.get(index));
    }

    @Override
    public void pushDouble(double value) {
        mItems.add(value);
    }

    @Override
    public void pushString(String value) {
        mItems.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        mItems.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        mItems.add(map);
    }
}
