/*
 * Keeps the last confirmed province, city and zone ids in a private preferences file named "city".
 * saveCity writes all three at once, and each getter reads one, returning 0 when nothing was
 * saved.
 */
package talnonix.com.api.city;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 选择的省、市、区 id 存储（SharedPreferences），没有选过都是 0
 */
public class CitySharedPreferences {
    private static final String SP_NAME = "city";

    private static final String PROVINCE_ID = "provinceId";
    private static final String CITY_ID = "cityId";
    /**
     * These strings are the stored keys. Renaming one leaves earlier saved values unreadable under
     * the new name.
     */
    private static final String ZONE_ID = "zoneID";

    private SharedPreferences sp;

    public CitySharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存选择的省、市、区 id（ChooseCity 选完后调用）
     */
    public void saveCity(int provinceId, int cityId, int zoneID) {
        // All three ids go into one edit, and commit() writes synchronously, so readers right
        // after saveCity see the new set together.
        sp.edit().putInt(PROVINCE_ID, provinceId)
                .putInt(CITY_ID, cityId)
                .putInt(ZONE_ID, zoneID)
                .commit();
    }

    public int getProvinceId() {
        // 0 is both the default and the value ChooseCity saves for an empty level, so callers
        // cannot tell the two apart.
        return sp.getInt(PROVINCE_ID, 0);
    }

    public int getCityId() {
        return sp.getInt(CITY_ID, 0);
    }

    public int getZoneID() {
        return sp.getInt(ZONE_ID, 0);
    }
}
