/*
 * The constructor does the whole job: it builds and shows a TimePopupWindow, then wraps its Date
 * callback so the caller receives text instead.
 */
package adrian.util.pickerview.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import adrian.util.pickerview.TimePopupWindow;

/**
 * 弹出时间选择（从当前时间开始），选好后以 "yyyy-MM-dd HH:mm" 回调。
 */
public class ADTimePickre {

    public ADTimePickre(View view, TimePopupWindow.Type type, Activity activity,
                        final TimePickreInterface timePickreInterface) {
        TimePopupWindow pwTime = new TimePopupWindow(activity, type);
        pwTime.setTime(new Date());
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // HH gives a 24-hour clock, seconds are left out of the pattern, and the text uses
                // the device's default locale.
                timePickreInterface.getResult(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
        });
        pwTime.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface TimePickreInterface {
        public void getResult(String result);
    }
}
