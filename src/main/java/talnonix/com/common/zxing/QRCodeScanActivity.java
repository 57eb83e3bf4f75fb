package talnonix.com.common.zxing;

import android.app.Activity;

/**
 * 二维码扫描 入口。
 */
public class QRCodeScanActivity extends Activity {

}
