// Stand-in for React Native's Callback, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * A script function handed to a native method; invoke passes the arguments back to script.
 */
public interface Callback {

    void invoke(Object... args);
}
