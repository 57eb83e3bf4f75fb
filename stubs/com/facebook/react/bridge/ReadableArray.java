// Stand-in for React Native's ReadableArray, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * A script array as seen from Java. The getters throw when the value has another type.
 */
public interface ReadableArray {

    int size();

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);
}
