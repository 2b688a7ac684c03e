/*
 * Keeps the view a presenter reports to: attach stores it, and dettach sets it back to null.
 */
package com.sylelio.client.app.base;

import android.content.Context;

public abstract class BasePresenter<T> {
    public Context context;
    public String Source="Android";

    public T mView;

    public void attach(T mView) {

        this.mView = mView;
    }

    public void dettach() {
        this.mView = null;

    }
}
