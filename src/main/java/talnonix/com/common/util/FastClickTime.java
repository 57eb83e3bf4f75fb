/*
 * Three click throttles that share one lastClickTime. Each returns true when called within its
 * window (2000, 1500 or 500 ms) of the last accepted call, so a call to any one of them affects
 * the other two.
 */
package talnonix.com.common.util;

public class FastClickTime {
    private static long lastClickTime;

    /**
     * 双击多次的限制 间隔 2秒
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 2000) {
            // Resetting to 0 lets the next call pass. A quick triple tap is therefore accepted,
            // rejected, then accepted.
            lastClickTime = 0;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastHomeClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            lastClickTime = 0;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 正常双击 间隔
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            lastClickTime = 0;
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
