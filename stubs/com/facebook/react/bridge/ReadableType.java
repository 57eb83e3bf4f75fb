// Stand-in for React Native's ReadableType, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * The script type of a value in a ReadableMap or ReadableArray.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array,
}
