// Stand-in for React Native's ReactInstanceManager, for running the app under Robolectric.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One React instance, built from the builder's settings. Once a root view starts it, it holds the
 * context with the native modules of every added package. No script engine runs here.
 */
public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mPackages = new ArrayList<>(builder.mPackages);
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Called by ReactRootView.startReactApplication: the first root view creates the context and
     * the native modules.
     */
    void attachRootView(ReactRootView rootView) {
        if (mCurrentReactContext == null) {
            // Unlike React Native, which builds the context on a background thread, this stub
            // builds it here at once.
            mCurrentReactContext = new ReactApplicationContext(
                    mApplication != null ? mApplication : rootView.getContext());
            mCurrentReactContext.createNativeModules(mPackages);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * The dev menu exists only with developer support; there is none here, so nothing shows.
     */
    public void showDevOptionsDialog() {
    }

    public void onPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * Script never handles the back button here, so the handler is not kept.
     */
    public void onResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mLifecycleState = LifecycleState.RESUMED;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public static class Builder {
        private Application mApplication;
        private String mBundleAssetName;
        private String mJSBundleFile;
        private String mJSMainModuleName;
        private final List<ReactPackage> mPackages = new ArrayList<>();
        private boolean mUseDeveloperSupport;
        private LifecycleState mInitialLifecycleState;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            mBundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            mJSBundleFile = jsBundleFile;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            mJSMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            mUseDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            mInitialLifecycleState = initialLifecycleState;
            return this;
        }

        /** As in React Native: without developer support a bundle file or asset must be set. */
        public ReactInstanceManager build() {
            // Unlike React Native, build here does not require setApplication.
            if (!mUseDeveloperSupport && mBundleAssetName == null && mJSBundleFile == null) {
                throw new AssertionError("JS Bundle File has to be provided when dev support is disabled");
            }
            return new ReactInstanceManager(this);
        }
    }
}
