/*
 * A Dialog whose content view is dialog_loading, set in onCreate so it is inflated when first
 * shown; the caller supplies the theme, as ProgressSubscriber does with loadDialog.
 */
package com.sylelio.client.app.net.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sylelio.client.app.R;

/**
 * The loading dialog: a spinner on a dimmed window.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
