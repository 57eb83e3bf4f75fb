// Stand-in for React Native's NativeModule, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * A module script reaches as NativeModules.<getName()>.
 */
public interface NativeModule {

    String getName();
}
