// Stand-in for React Native's WritableMap, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * A map built in Java for script; it can be read back as a ReadableMap.
 */
public interface WritableMap extends ReadableMap {

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putArray(String key, WritableArray value);

    void putMap(String key, WritableMap value);
}
