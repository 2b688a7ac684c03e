package com.sylelio.client.app.net.subscribers;

/**
 * What a presenter does with a finished request: onSuccess for status 0, onError otherwise.
 */
public interface SubscriberOnNextListener<T> {
    void onSuccess(T t);

    void onError(T t);
}
