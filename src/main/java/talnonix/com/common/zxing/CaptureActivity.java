package talnonix.com.common.zxing;

import android.app.Activity;

/**
 * 二维码扫描页面（JumpToActivity.jump_Code 打开）。
 */
public class CaptureActivity extends Activity {

}
