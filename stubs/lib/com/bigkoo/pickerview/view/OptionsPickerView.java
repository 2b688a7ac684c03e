// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
// serves here. A bottom dialog with up to three linked wheels (for example province -> city ->
// area); each entry is labelled with its toString(). Confirm ("确定") reports the three indices.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String cancelText;
    private final String titleText;
    private final int titleColor;
    private final int option1;
    private final int option2;
    private final int option3;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private PickerDialog frame;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    /** Called by OptionsPickerBuilder.build(); titleColor is a colour value. */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String cancelText,
                             String titleText, int titleColor, int option1, int option2, int option3) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.titleColor = titleColor;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    /**
     * The lists are parallel: options2Items.get(i) lists the entries under options1Items.get(i),
     * and options3Items.get(i).get(j) those under options2Items.get(i).get(j). A null list hides
     * its wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (frame != null) {
            fillFrom(1, option1, option2, option3);
        }
    }

    public void show() {
        if (frame == null) {
            frame = new PickerDialog(context, titleText, titleColor, cancelText);
            wheel1 = frame.addWheel(null);
            wheel2 = frame.addWheel(null);
            wheel3 = frame.addWheel(null);
            wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fillFrom(2, 0, 0, 0));
            wheel2.setOnValueChangedListener((p, oldVal, newVal) -> fillFrom(3, 0, 0, 0));
            frame.confirm.setOnClickListener(v -> {
                listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
                frame.dialog.dismiss();
            });
            fillFrom(1, option1, option2, option3);
        }
        frame.dialog.show();
    }

    /** Refills the wheels from the given level (1 to 3) rightwards, selecting the given indices. */
    private void fillFrom(int level, int index1, int index2, int index3) {
        if (level <= 1) {
            fill(wheel1, options1Items, index1);
        }
        int i = wheel1.getValue();
        if (level <= 2) {
            fill(wheel2, options2Items == null ? null : itemAt(options2Items, i), index2);
            wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        int j = wheel2.getValue();
        List<List<T>> areas = options3Items == null ? null : itemAt(options3Items, i);
        fill(wheel3, areas == null ? null : itemAt(areas, j), index3);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
    }

    private static <E> E itemAt(List<E> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    /** An empty or missing list leaves one blank row, reported as index 0. */
    private static void fill(NumberPicker wheel, List<?> items, int index) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int k = 0; k < n; k++) {
            labels[k] = String.valueOf(items.get(k));
        }
        PickerDialog.fill(wheel, 0, labels.length - 1, labels, index);
    }
}
