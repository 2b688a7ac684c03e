// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview), which no registry
// serves here. Collects the settings the app uses and builds a TimePickerView. Unset values:
// every field shown, labels 年 月 日 时 分 秒, range 1900-01-01 00:00:00 to 2100-12-31 23:59:59,
// preset date now.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean centerLabel = true;
    private String titleText = "";
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;
    private Integer bgColor;
    private Integer dividerColor;
    private Integer textColorCenter;
    private Integer textColorOut;
    private int contentTextSize;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** true: each wheel's label stands once beside it; false: every row carries the label. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours,
                                      String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Colour value (not a resource id) behind the wheels. */
    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Colour value of the line above the wheels. */
    public TimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Colour value of the selected row. */
    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** Colour value of the other rows. */
    public TimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    /** Text size of the wheels in sp. */
    public TimePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public TimePickerView build() {
        Calendar start = startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.clear();
            start.set(1900, Calendar.JANUARY, 1);
        }
        Calendar end = endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.clear();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        return new TimePickerView(context, listener, titleText, type, labels, centerLabel, start,
                end, date == null ? Calendar.getInstance() : date, bgColor, dividerColor,
                textColorCenter, textColorOut, contentTextSize);
    }
}
