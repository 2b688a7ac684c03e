package com.sylelio.client.app.net.download;

/**
 * Control of one running download, handed to DownloadCenterListener.onStart.
 */
public interface ControlCallBack {
    /**
     * Stops the download and keeps what was saved; the listeners hear onPaused.
     */
    void pause();

    /**
     * Continues a paused download from where it stopped.
     */
    void resume();

    /**
     * Stops the download and deletes the file; the listeners hear onDeleted.
     */
    void delete();
}
