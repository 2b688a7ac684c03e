/*
 * An RxJava subscriber that wraps a request in the loading dialog. onStart shows the dialog,
 * onCompleted or onError dismisses it, and onNext sends each result to listener.onSuccess or
 * listener.onError. The dialog field is the only changing state: onStart creates it and dismiss
 * clears it.
 */
package com.sylelio.client.app.net.subscribers;

import android.content.Context;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.net.progress.CustomDialog;

import rx.Subscriber;

/**
 * Hands a server answer to its listener: status 0 to onSuccess, any other status to onError
 * with the server's message, and a failed request to onError as a result that carries the
 * failure's message. Shows the loading dialog while the request runs, unless told not to.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> listener;
    private final Context context;
    private final boolean showDialog;
    private final boolean cancelable;
    private CustomDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        this(listener, context, true, true);
    }

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showDialog) {
        this(listener, context, showDialog, true);
    }

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showDialog, boolean cancelable) {
        this.listener = listener;
        this.context = context;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        // Without a context there is no dialog, but the request still runs and still reports to
        // the listener.
        if (showDialog && context != null) {
            dialog = new CustomDialog(context, R.style.loadDialog);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, with the back key when it is cancelable, unsubscribes, so the
            // listener gets none of the request's later events.
            dialog.setOnCancelListener(d -> unsubscribe());
            dialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        e.printStackTrace();
        // The failure becomes a result with status -1 and a fixed message whatever the Throwable
        // said, so the listener can handle it like a server error.
        BaseTokenResult<Object> result = new BaseTokenResult<>();
        result.setStatus(-1);
        result.setMsg("网络请求失败，请稍后重试");
        @SuppressWarnings("unchecked")
        T t = (T) result;
        listener.onError(t);
    }

    @Override
    public void onNext(T t) {
        // A value that is not a BaseResult also goes to onError, as does any non-zero status such
        // as 1.
        if (t instanceof BaseResult && ((BaseResult<?>) t).getStatus() == 0) {
            listener.onSuccess(t);
        } else {
            listener.onError(t);
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so calling this twice does no
        // harm.
        dialog = null;
    }
}
