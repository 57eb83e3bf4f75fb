/*
 * A pop-up with five number wheels for year, month, day, hour and minute that hands the chosen
 * moment back as a Date. The constructor sets the wheel ranges and wires the year and month wheels
 * to updateDays. updateDays keeps the day wheel's maximum equal to the length of the chosen month.
 * setTime loads a starting date. The confirm button builds a Date from the five wheel values and
 * passes it to the listener set with setOnTimeSelectListener.
 */
package adrian.util.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.yundu.yundushanghui.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹窗：年-月-日 时:分 五个滚轮，点确定回调 OnTimeSelectListener。
 */
public class TimePopupWindow extends PopupWindow {

    /**
     * ALL：年月日时分
     */
    public enum Type {
        ALL
    }

    private NumberPicker np_year;
    private NumberPicker np_month;
    private NumberPicker np_day;
    private NumberPicker np_hour;
    private NumberPicker np_minute;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable and focusable lets a tap outside or the
        // back key close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.timepopupwindow, null);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as 05. The year wheel gets no formatter.
                return String.format("%02d", value);
            }
        };
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Years span 50 either side of the current year, giving 101 choices.
        np_year = initPicker(view, R.id.timepopupwindow_year, year - 50, year + 50, null);
        np_month = initPicker(view, R.id.timepopupwindow_month, 1, 12, twoDigits);
        np_day = initPicker(view, R.id.timepopupwindow_day, 1, 31, twoDigits);
        np_hour = initPicker(view, R.id.timepopupwindow_hour, 0, 23, twoDigits);
        np_minute = initPicker(view, R.id.timepopupwindow_minute, 0, 59, twoDigits);
        // 年、月变了，日的范围跟着变
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // One listener serves both wheels, since a change to either can alter the month's
                // length.
                updateDays();
            }
        };
        np_year.setOnValueChangedListener(dayRange);
        np_month.setOnValueChangedListener(dayRange);

        view.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.pickerview_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes every field first, so the resulting Date has 0 seconds and 0
                    // milliseconds rather than those of the current time.
                    calendar.clear();
                    // Calendar months count from 0, hence the wheel value minus 1: month wheel 3
                    // becomes index 2.
                    calendar.set(np_year.getValue(), np_month.getValue() - 1, np_day.getValue(),
                            np_hour.getValue(), np_minute.getValue());
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });
        setContentView(view);
    }

    private NumberPicker initPicker(View view, int id, int min, int max, NumberPicker.Formatter formatter) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        return picker;
    }

    /**
     * Finds the last day of the chosen month from a calendar set to day 1. setMaxValue then pulls
     * a larger current day down. Example: day 31 with the month switched to 2 in a non-leap year
     * gives a maximum of 28, so the day becomes 28.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(np_year.getValue(), np_month.getValue() - 1, 1);
        np_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 滚轮显示的初始时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        np_year.setValue(calendar.get(Calendar.YEAR));
        np_month.setValue(calendar.get(Calendar.MONTH) + 1);
        // updateDays runs before the day is set, so a day such as 31 is not clamped by the range
        // left over from an earlier month.
        updateDays();
        np_day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        np_hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        np_minute.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * Without a listener, the confirm button only dismisses the window.
     */
    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        public void onTimeSelect(Date date);
    }
}
