// Stand-in for React Native's ReadableMapKeySetIterator, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * Walks the keys of a ReadableMap in insertion order.
 */
public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
