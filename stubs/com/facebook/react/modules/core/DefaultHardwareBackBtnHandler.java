// Stand-in for React Native's DefaultHardwareBackBtnHandler, for running the app under Robolectric.
package com.facebook.react.modules.core;

/**
 * Called when script does not handle the back button.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
