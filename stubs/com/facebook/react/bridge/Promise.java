// Stand-in for React Native's Promise, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * The script promise a native method settles. Only one one-argument reject exists, so reject(null)
 * is not ambiguous.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String message);
}
