/*
 * Runs HTTP downloads, each as a Task on its own thread, keyed by URL in a concurrent map so that
 * a URL has at most one task at a time. A task posts onStart, handing itself over as the
 * ControlCallBack, then streams the body into the file. It follows with onProgress, then
 * onSuccess, onError, onPaused or onDeleted. Every post runs on the main looper and goes to the
 * listeners registered at that moment. pause, resume and delete change a volatile state that the
 * copy loop checks between reads. They also cancel the OkHttp call in flight, so a blocked read
 * fails at once.
 */
package com.sylelio.client.app.net.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP(S) on background threads, one task per URL, and tells every added
 * listener about each task on the main thread.
 */
public class DownloadCenter {
    /**
     * Progress is reported at most this often (ms), besides the final report.
     */
    private static final long PROGRESS_INTERVAL = 200;

    /**
     * Created lazily on the first getInstance. volatile makes the double-checked locking publish a
     * fully built object to other threads.
     */
    private static volatile DownloadCenter instance;

    private final List<DownloadCenterListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds a task from download until it succeeds, fails or is deleted. A paused task stays here,
     * so download on its URL does nothing until that task is deleted.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadCenter getInstance() {
        if (instance == null) {
            synchronized (DownloadCenter.class) {
                if (instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Adding the same listener again has no effect.
     */
    public void addListener(DownloadCenterListener listener) {
        // CopyOnWriteArrayList lets post iterate over a snapshot while listeners are added or
        // removed on other threads.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The listener hears of no task any more; the tasks go on.
     */
    public void removeListener(DownloadCenterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts downloading url into saveFile, replacing it. timeoutMs is the connect and read timeout
     * in milliseconds (0 for none). A URL that is already downloading is not started twice.
     */
    public void download(String url, File saveFile, int timeoutMs) {
        Task task = new Task(url, saveFile, timeoutMs);
        // putIfAbsent claims the URL atomically. When the URL is taken, the new Task has no thread
        // yet and is dropped, and the saveFile and timeoutMs of this call are ignored.
        if (tasks.putIfAbsent(url, task) != null) {
            return;
        }
        task.start(false);
    }

    private interface Event {
        void send(DownloadCenterListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the Runnable runs, not when post is called, so a
                // listener added in between still hears the event.
                for (DownloadCenterListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    private class Task implements ControlCallBack, Runnable {
        private static final int RUNNING = 0;
        private static final int PAUSED = 1;
        private static final int DELETED = 2;

        private final String url;
        private final File saveFile;
        private final OkHttpClient client;
        /**
         * pause, resume, delete and start write state under the Task lock, while the download
         * thread reads it without the lock. volatile makes each change visible at the next loop
         * check.
         */
        private volatile int state = RUNNING;
        private volatile Call call;
        private volatile Thread thread;
        /**
         * Set before the thread starts. It is true only on resume, which tells run to continue
         * from the file's current length.
         */
        private boolean append;

        Task(String url, File saveFile, int timeoutMs) {
            this.url = url;
            this.saveFile = saveFile;
            // Each task builds its own OkHttpClient so that it carries this task's connect and
            // read timeouts.
            this.client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }

        synchronized void start(boolean append) {
            this.append = append;
            state = RUNNING;
            thread = new Thread(this, "download");
            thread.start();
        }

        @Override
        public synchronized void pause() {
            if (state == RUNNING) {
                state = PAUSED;
                cancelCall();
            }
        }

        @Override
        public synchronized void resume() {
            // isAlive stops a resume while the paused thread is still unwinding, which would put
            // two threads on one file. In that case resume does nothing, and it can be called
            // again later.
            if (state == PAUSED && !thread.isAlive()) {
                start(true);
            }
        }

        @Override
        public synchronized void delete() {
            // old records whether the task had already stopped. A running thread sees DELETED
            // itself and calls finishDeleted at the end of run.
            int old = state;
            state = DELETED;
            cancelCall();
            // A paused task has no thread left to do the deleting.
            if (old == PAUSED && !thread.isAlive()) {
                finishDeleted();
            }
        }

        private void cancelCall() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        private void finishDeleted() {
            saveFile.delete();
            // remove(url, this) drops the entry only if it still maps to this task, so a newer
            // task for the same URL is left alone.
            tasks.remove(url, this);
            post(listener -> listener.onDeleted(url));
        }

        @Override
        public void run() {
            post(listener -> listener.onStart(Task.this));
            // On resume, a 3000-byte partial file gives done 3000 and a Range of bytes=3000-. A
            // fresh start begins at 0 and truncates the file.
            long done = append && saveFile.exists() ? saveFile.length() : 0;
            try {
                Request.Builder builder = new Request.Builder().url(url);
                if (done > 0) {
                    builder.header("Range", "bytes=" + done + "-");
                }
                call = client.newCall(builder.build());
                // try-with-resources closes the response, and with it the connection, on every
                // path, including a throw or a pause.
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        // Any non-2xx reply becomes an IOException. It reaches onError only while
                        // the task is still running.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // A server that ignores the Range header sends the whole file again.
                    if (response.code() != 206) {
                        done = 0;
                    }
                    long length = body.contentLength();
                    // total counts the bytes already on disk. With done 3000 and a Content-Length
                    // of 7000 for the rest, total is 10000. An unknown length (-1) keeps total at
                    // -1.
                    final long total = length < 0 ? -1 : length + done;
                    File dir = saveFile.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long lastReport = 0;
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(saveFile, done > 0)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // state is checked before each read, so pause or delete stops the copy
                        // after at most one more 8 KB buffer. When cancelCall makes a blocked read
                        // throw, it stops at once.
                        while (state == RUNNING && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = SystemClock.elapsedRealtime();
                            // lastReport starts at 0, so the first chunk always reports, and later
                            // reports come at least 200 ms apart. read copies done because the
                            // lambda needs an effectively final value.
                            if (now - lastReport >= PROGRESS_INTERVAL) {
                                lastReport = now;
                                final long read = done;
                                post(listener -> listener.onProgress(url, read, total, false));
                            }
                        }
                    }
                    if (state == RUNNING) {
                        final long read = done;
                        // The task is removed before posting, so a listener reacting to onSuccess
                        // can start the same URL again at once.
                        tasks.remove(url, this);
                        // The final report always has finished true. With an unknown length, the
                        // byte count also serves as the total, for example 5000 of 5000.
                        post(listener -> listener.onProgress(url, read, total < 0 ? read : total, true));
                        post(listener -> listener.onSuccess(url));
                        return;
                    }
                }
            } catch (final IOException | RuntimeException e) {
                // After pause or delete, an exception is the expected effect of cancelCall and is
                // not reported. Control falls through to the paused or deleted branch.
                if (state == RUNNING) {
                    tasks.remove(url, this);
                    post(listener -> listener.onError(url, e));
                    return;
                }
            }
            // Reached when pause or delete stopped the loop or the call. A paused task keeps its
            // map entry and its partial file for resume.
            if (state == PAUSED) {
                post(listener -> listener.onPaused(url));
            } else {
                finishDeleted();
            }
        }
    }
}
