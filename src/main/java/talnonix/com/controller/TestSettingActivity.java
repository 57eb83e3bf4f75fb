package talnonix.com.controller;

import android.app.Activity;

/**
 * 测试设置页面（摇一摇打开，hasTestSetting 为 true 时）。
 */
public class TestSettingActivity extends Activity {

}
