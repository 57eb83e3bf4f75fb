/*
 * Reads one string meta-data entry declared for this application in the manifest, returning null
 * when it is absent.
 */
package talnonix.com.common.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具
 */
public class Utils {

    /**
     * 读取 application 的 meta-data 字符串，没有时返回 null
     */
    public static String getMetaValue(Context context, String metaKey) {
        String apiKey = null;
        try {
            // GET_META_DATA is needed; without it ai.metaData is not filled.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                // Bundle.getString returns null both for a missing key and for a key whose value
                // is not a string, such as a number.
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the error is logged and null is returned.
            e.printStackTrace();
        }
        return apiKey;
    }
}
