/*
 * Exposes a React Native module through which script leaves the React view or talks to the user: a
 * parameter map is handed to JumpUtil and its result returned through the callback, a url opens in
 * WebViewActivity or in an external viewer, and a short toast shows a hint.
 */
package talnonix.com.controller.react;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import talnonix.com.common.webview.WebViewActivity;

public class YLReactHomeViewController extends ReactContextBaseJavaModule {

    public YLReactHomeViewController(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "YLReactHomeViewController";
    }

    @ReactMethod
    public void leaveReactViewWithParams(ReadableMap params, Callback callback) {
        Context context = getReactApplicationContext();
        JumpUtil util = new JumpUtil(context);
        // The callback gets jumpData's result as its one argument.
        callback.invoke(util.jumpData(params));
    }

    @ReactMethod
    public void leaveReactViewWithURL(String url) {
        Intent intent = new Intent(getReactApplicationContext(), WebViewActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlStr", url);
        getReactApplicationContext().startActivity(intent);
    }

    @ReactMethod
    public void openURL(String url) {
        // Opens the url in whatever app handles ACTION_VIEW; a url with no handler opens nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getReactApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @ReactMethod
    public void showHint(String hint) {
        // Empty hints and the exact text "error" show nothing.
        if (!TextUtils.isEmpty(hint) && !hint.equals("error")) {
            Toast.makeText(getReactApplicationContext(), hint, Toast.LENGTH_SHORT).show();
        }

    }
}
