// Stand-in for React Native's ReactApplicationContext, for running the app under Robolectric.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.ReactPackage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application context the native modules live in. It also holds the modules by the name script
 * uses (NativeModules.<name>) and the constants each one exported when it was set up.
 */
public class ReactApplicationContext extends ContextWrapper {

    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> mConstants = new HashMap<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * 向每个包要它的模块，按 getName() 登记；常量只在此时读一次。
     */
    public void createNativeModules(List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this)) {
                String name = module.getName();
                if (mNativeModules.containsKey(name)) {
                    throw new IllegalStateException("Native module " + name + " is already registered");
                }
                mNativeModules.put(name, module);
                if (module instanceof ReactContextBaseJavaModule) {
                    mConstants.put(name, ((ReactContextBaseJavaModule) module).getConstants());
                }
            }
        }
    }

    /** The module script reaches as NativeModules.<name>, or null. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    /** The constants script sees on NativeModules.<name>, or null. */
    public Map<String, Object> getModuleConstants(String name) {
        return mConstants.get(name);
    }
}
