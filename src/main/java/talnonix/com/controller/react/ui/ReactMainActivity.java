/*
 * Hosts the React Native application "YaLiMainApp" as the whole screen and passes pause, resume,
 * menu-key and back-button events to the ReactInstanceManager built in onCreate. The script source
 * depends on two flags set in onCreate. While ReactDEBUG is true it comes from the development
 * server. Otherwise it is a bundle file path from ReactBundleFile or the packaged asset. A touch
 * outside a focused EditText hides the soft keyboard before normal dispatch. When hasTestSetting
 * is true, accelerometer readings between onResume and onPause count strong shakes and open
 * TestSettingActivity.
 */
package talnonix.com.controller.react.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.babisoft.ReactNativeLocalization.ReactNativeLocalizationPackage;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.yundu.yundushanghui.R;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.FastClickTime;
import talnonix.com.controller.TestSettingActivity;
import talnonix.com.controller.react.ReactBundleFile;
import talnonix.com.controller.react.YDReactPackage;

public class ReactMainActivity extends Activity implements DefaultHardwareBackBtnHandler, SensorEventListener {
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Stays null when checkBundleFile is false; a null or empty path later falls back to the
     * packaged asset.
     */
    private String bundleFilePath = "";
    //android选取jsbundle文件地址
    private boolean checkBundleFile = false;
    //是否是调试模式
    private boolean ReactDEBUG = true;
    //是否允许启动设置页面
    private boolean hasTestSetting = false;

    SensorManager sensorManager = null;
    Vibrator vibrator = null;
    /**
     * Number of strong shakes in a row, each within one second of the previous one; reset to zero
     * after a longer gap or once the settings screen opens.
     */
    private int sensorCount = 0;
    /**
     * Wall-clock time in milliseconds of the last strong shake; starting at zero makes the first
     * shake reset the count.
     */
    private long downTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkBundleFile) {
            ReactBundleFile bundleFile = new ReactBundleFile(this);
            bundleFilePath = bundleFile.getBundleFilePath();
        } else {
            bundleFilePath = null;
        }
        mReactRootView = new ReactRootView(this);

        ReactInstanceManager.Builder builder =
                ReactInstanceManager.builder();
        builder.setApplication(getApplication());
        // While ReactDEBUG is true no bundle source is set here: developer support, switched on
        // below with it, loads the script from the development server.
        if (!ReactDEBUG) {
            if (TextUtils.isEmpty(bundleFilePath)) {
                builder.setBundleAssetName("main.jsbundle");
            } else {
                builder.setJSBundleFile(bundleFilePath);
            }
        }
        // Both custom packages are registered in every mode, so their native modules reach the
        // script whether it comes from the server, a file or the asset.
        builder.setJSMainModuleName("index.android").
                addPackage(new YDReactPackage()).
                addPackage(new ReactNativeLocalizationPackage()).
                setUseDeveloperSupport(ReactDEBUG)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        mReactInstanceManager = builder.build();

        // These colours are stored in static fields on CommonUtil, and other screens read them, so
        // this activity must be created before those screens draw. They are set before the React
        // application starts, because the bridge module reads them into its constants then.
        CommonUtil.navBarBgColor = getResources().getColor(R.color.top_color);
        CommonUtil.navBarTitleTextColor = getResources().getColor(R.color.white);
        // The component name must match the one the script registers; no initial props are passed.
        mReactRootView.startReactApplication(mReactInstanceManager, "YaLiMainApp", null);

        setContentView(mReactRootView);

        // 初始化测试加载页面
        if (hasTestSetting) {
            // Both services are fetched only here, so onResume and onSensorChanged depend on
            // hasTestSetting keeping the value it has now.
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the React developer options dialog instead of the default
        // menu handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * React Native calls this when the script does not handle a back press, so the press falls
     * through to the normal activity behaviour.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onPause();
        }
        // Stops accelerometer updates while the activity is paused; the null check covers the case
        // where hasTestSetting was false and no manager was fetched.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this activity as the back-button handler is what lets the instance call
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onResume(this, this);
        }
        if (hasTestSetting)
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     *根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; any other view or null gives false, so the keyboard is
        // left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons treat a touch on the edge as outside. Example: an EditText at
            // left 10, top 100, 200 wide and 50 high spans x 10 to 210 and y 100 to 150; a touch
            // at (50, 120) keeps the keyboard, one at (50, 200) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return  false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // The keyboard check runs only on ACTION_DOWN, once per gesture, before the event reaches
        // the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Later events of the gesture go straight to the window and, if no view consumes them,
            // to onTouchEvent, as the default dispatch does.
            if (getWindow().superDispatchTouchEvent(ev)) {
                result = true;
            } else {
                result = onTouchEvent(ev);
            }
        }
        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //判断是否允许调试页面
        if (!hasTestSetting)
            return;
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A reading above 17 on any axis counts as a shake; a phone at rest reads about 9.8
            // from gravity, so only a hard movement passes.
            if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17
                    || Math.abs(values[2]) > 17) {
                long time = System.currentTimeMillis();
                // Example: strong readings at 0, 0.5, 1.0, 1.4, 2.0 and 2.6 s after a long pause
                // give counts 0, 1, 2, 3, 4, 5; a gap of one second or more sets the count back to
                // zero.
                if (time - downTime < 1000L) {
                    sensorCount++;
                } else {
                    sensorCount = 0;
                }
                downTime = System.currentTimeMillis();
                // A count above four needs six strong readings in a row, each within a second of
                // the previous one.
                if (sensorCount > 4) {
                    // When FastClickTime reports a fast click the launch is skipped without
                    // resetting the count, so the next strong reading tries again.
                    if (FastClickTime.isFastClick()) {
                        return;
                    }
                    sensorCount = 0;
                    // The new-task flag starts the settings screen in a separate task; the 500 ms
                    // vibration confirms that the gesture was recognised.
                    Intent intent = new Intent(ReactMainActivity.this, TestSettingActivity.class);
                    //在新的task中启动
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    vibrator.vibrate(500);
                }
            }

        }
    }
}
