// Stand-in for React Native's WritableArray, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * An array built in Java for script; it can be read back as a ReadableArray.
 */
public interface WritableArray extends ReadableArray {

    void pushDouble(double value);

    void pushString(String value);

    void pushArray(WritableArray array);

    void pushMap(WritableMap map);
}
