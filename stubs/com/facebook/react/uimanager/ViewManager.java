// Stand-in for React Native's ViewManager, for running the app under Robolectric.
package com.facebook.react.uimanager;

/**
 * Only named by ReactPackage.createViewManagers; no script runs here, so no native view is ever made.
 */
public abstract class ViewManager {
}
