/*
 * An Activity whose onCreate only runs the base Activity setup; it sets no layout and does no
 * other work.
 */
package talnonix.com.common.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * 生成QRCode二维码 入口
 */
public class QRCodeGeneratorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
