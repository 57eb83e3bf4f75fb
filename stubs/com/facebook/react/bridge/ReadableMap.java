// Stand-in for React Native's ReadableMap, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * A script object as seen from Java. The getters throw when the value has another type.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}
