package com.sylelio.client.app.net.download;

/**
 * Events of the downloads run by DownloadCenter, delivered on the main thread. Override the ones
 * you need; each does nothing here.
 */
public class DownloadCenterListener {

    public void onStart(ControlCallBack callBack) {
    }

    public void onPaused(String url) {
    }

    public void onSuccess(String url) {
    }

    public void onError(String url, Throwable e) {
    }

    /**
     * contentLength is -1 while the size is unknown; done is true once, with the last call.
     */
    public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
    }

    public void onDeleted(String url) {
    }
}
