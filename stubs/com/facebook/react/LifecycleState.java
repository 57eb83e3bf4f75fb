// Stand-in for React Native's LifecycleState, for running the app under Robolectric.
package com.facebook.react;

/**
 * 宿主 Activity 的生命周期状态
 */
public enum LifecycleState {
    BEFORE_RESUME,
    RESUMED,
}
