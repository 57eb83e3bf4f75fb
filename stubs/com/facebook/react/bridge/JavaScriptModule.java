// Stand-in for React Native's JavaScriptModule, for running the app under Robolectric.
package com.facebook.react.bridge;

/**
 * Marker interface for modules that live on the script side.
 */
public interface JavaScriptModule {
}
