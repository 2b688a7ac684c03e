// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves here. A bottom dialog with one wheel per shown field (year, month, day, hour, minute,
// second, as the type array says), kept inside the range [start, end] and opened on the preset
// date. Confirm ("确定") reports the chosen Date. Hidden year/month/day keep the preset's value;
// hidden hour/minute/second are 0.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final String titleText;
    private final boolean[] type;
    private final String[] labels;
    private final boolean centerLabel;
    private final int[] start;
    private final int[] end;
    private final int[] value;
    private final Integer bgColor;
    private final Integer dividerColor;
    private final Integer textColorCenter;
    private final Integer textColorOut;
    private final int textSizeSp;

    private PickerDialog frame;
    private final NumberPicker[] wheels = new NumberPicker[6];

    /**
     * Called by TimePickerBuilder.build(). type and labels have 6 entries (year to second); a
     * null colour keeps the default look; textSizeSp 0 keeps the default size.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, String titleText,
                          boolean[] type, String[] labels, boolean centerLabel, Calendar start,
                          Calendar end, Calendar date, Integer bgColor, Integer dividerColor,
                          Integer textColorCenter, Integer textColorOut, int textSizeSp) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.type = type;
        this.labels = labels;
        this.centerLabel = centerLabel;
        this.start = fields(start);
        this.end = fields(end);
        this.value = fields(date);
        for (int i = 3; i < 6; i++) {
            if (!type[i]) {
                value[i] = 0;
            }
        }
        this.bgColor = bgColor;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textColorOut = textColorOut;
        this.textSizeSp = textSizeSp;
    }

    public void show() {
        if (frame == null) {
            frame = new PickerDialog(context, titleText, Color.BLACK, "取消");
            if (bgColor != null) {
                frame.wheels.setBackgroundColor(bgColor);
            }
            if (dividerColor != null) {
                // NumberPicker has no public setter for its selection lines.
                frame.divider.setBackgroundColor(dividerColor);
            }
            float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics());
            for (int i = 0; i < 6; i++) {
                if (!type[i]) {
                    continue;
                }
                final int field = i;
                wheels[i] = frame.addWheel(centerLabel ? labels[i] : null);
                PickerDialog.style(wheels[i], textColorCenter, textColorOut, textSizePx);
                wheels[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                    value[field] = newVal;
                    refill(field + 1);
                });
            }
            frame.confirm.setOnClickListener(v -> {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(value[0], value[1], value[2], value[3], value[4], value[5]);
                listener.onTimeSelect(chosen.getTime(), v);
                frame.dialog.dismiss();
            });
            refill(0);
        }
        frame.dialog.show();
    }

    /**
     * Recomputes the bounds of every field from index `from` on. A shown field is bounded by the
     * range's value while all fields above it sit on the range's edge, else by the calendar.
     */
    private void refill(int from) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? start[i] : naturalMin(i);
            int max = atEnd ? end[i] : naturalMax(i);
            // Hidden hour, minute and second stay 0 and do not take part in the range.
            boolean bounded = type[i] || i < 3;
            if (bounded && i >= from) {
                value[i] = Math.max(min, Math.min(max, value[i]));
                if (type[i]) {
                    String[] shown = new String[Math.max(0, max - min) + 1];
                    for (int k = 0; k < shown.length; k++) {
                        int v = min + k;
                        shown[k] = (i == 1 ? v + 1 : v) + (centerLabel ? "" : labels[i]);
                    }
                    PickerDialog.fill(wheels[i], min, Math.max(min, max), shown, value[i]);
                }
            }
            if (bounded) {
                atStart &= value[i] == start[i];
                atEnd &= value[i] == end[i];
            }
        }
    }

    private static int naturalMin(int i) {
        return i == 2 ? 1 : 0;
    }

    private int naturalMax(int i) {
        switch (i) {
            case 1:
                return 11;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(value[0], value[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fields(Calendar calendar) {
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            out[i] = calendar.get(FIELDS[i]);
        }
        return out;
    }
}
