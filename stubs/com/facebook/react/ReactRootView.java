// Stand-in for React Native's ReactRootView, for running the app under Robolectric.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The view a React application is started in. Starting it creates the instance's context and
 * native modules; with no script engine the view itself stays empty.
 */
public class ReactRootView extends FrameLayout {

    private String mJSModuleName;
    private ReactInstanceManager mReactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle launchOptions) {
        mJSModuleName = moduleName;
        // Unlike React Native, a second start is not refused.
        mReactInstanceManager = reactInstanceManager;
        reactInstanceManager.attachRootView(this);
    }

    /** The instance this view was started with, whose context holds the native modules. */
    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    /** The component name script must have registered. */
    public String getJSModuleName() {
        return mJSModuleName;
    }
}
