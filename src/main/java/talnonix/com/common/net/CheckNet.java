/*
 * Checks connectivity through ConnectivityManager and, as a side effect, updates the static isWifi
 * flag that other code reads after a check.
 */
package talnonix.com.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检查
 */
public class CheckNet {

	/**
	 * 最近一次检查时，当前网络是否是 wifi
	 */
	public static boolean isWifi = false;

	/**
	 * 是否有可用网络，同时记下是否是 wifi
	 */
	public static boolean checkNetWorkInfo(Context context) {
		boolean isNetworkEnable = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the manager is null the method returns false and isWifi keeps its previous value.
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				isNetworkEnable = true;
				// Any connection type other than TYPE_WIFI, such as mobile data, records false.
				isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
			} else {
				isWifi = false;
			}
		}
		return isNetworkEnable;
	}
}
