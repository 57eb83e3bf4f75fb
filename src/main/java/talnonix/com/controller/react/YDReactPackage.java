/*
 * Registers two native modules with React Native; each call to createNativeModules builds new
 * instances bound to the given context, and no custom view managers are added.
 */
package talnonix.com.controller.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 向 React Native 注册本应用的原生模块
 */
public class YDReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new YLReactBridgeApi(reactContext));
        modules.add(new YLReactHomeViewController(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }
}
