package com.sylelio.client.app.callback;

/**
 * Declares no methods, so implementers take on only the type.
 */
public interface WebViewCallBack {
}
