// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview): the library is
// not served by any registry here. A Java interface, so Kotlin callers can pass a lambda.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
