package com.sylelio.client.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound service that plays one audio file or URL at a time (the voice order recording).
 * initPlayPath prepares synchronously, so the duration is known as soon as it returns.
 */
public class MediaService extends Service {
    private static final String TAG = "MediaService";

    private MediaPlayer mediaPlayer;
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        closePlayer();
        super.onDestroy();
    }

    private void closePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public class MyBinder extends Binder {

        /**
         * Loads the file or URL to play. If it cannot be read, the player stays empty: a length of
         * 0 and nothing to play.
         */
        public void initPlayPath(String path) {
            closePlayer();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {
                Log.e(TAG, "cannot play " + path, e);
                closePlayer();
            }
        }

        /** The length in ms. */
        public int getProgress() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        /** The position played so far, in ms. */
        public int getPlayPosition() {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        public void seekToPositon(int msec) {
            if (prepared) {
                mediaPlayer.seekTo(msec);
            }
        }

        public void playMusic() {
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        public void pauseMusic() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        /** Stops and frees the player; initPlayPath can load another file afterwards. */
        public void closeMedia() {
            closePlayer();
        }
    }
}
