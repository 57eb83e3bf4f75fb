/*
 * Reports whether external storage is mounted by comparing Environment's current state string with
 * MEDIA_MOUNTED.
 */
package talnonix.com.common.db;

import android.os.Environment;

/**
 * SD 卡工具
 */
public class SDCartUtil {

	public SDCartUtil() {
	}

	/**
	 * SD 卡是否已挂载
	 */
	public boolean ExistSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
