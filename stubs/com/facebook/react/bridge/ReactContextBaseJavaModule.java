// Stand-in for React Native's ReactContextBaseJavaModule, for running the app under Robolectric.
package com.facebook.react.bridge;

import java.util.Map;

/**
 * Base of a native module that keeps the ReactApplicationContext it was made with.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /**
     * Constants exported to script, read once when the module is set up; none by default.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }
}
