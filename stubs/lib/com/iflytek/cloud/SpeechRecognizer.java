// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). Instead of sending audio to the cloud, a session records this device's
// microphone (android.media.AudioRecord, 16 kHz mono 16-bit) into the WAV file named by
// ASR_AUDIO_PATH, or silence when the microphone cannot be opened, for exactly the time between
// startListening and its end. The session ends by stopListening, or on its own after VAD_BOS ms
// without speech (VAD_EOS ms of silence once speech was heard), which reports onEndOfSpeech.
// Either way the one, last result carries no words, as no recognition service is reachable.
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * One recognizer holds at most one Session: startListening answers -1 while one runs, and
 * stopListening, destroy and the Session's own VAD check each clear the field before ending it, so
 * a session reports at most once. The microphone thread and finish share the file and the byte
 * count under the Session's lock. The thread never writes more bytes than the elapsed time allows
 * (16000 × 2 / 1000 = 32 per ms), and when a file was given, finish pads it with zeros up to that
 * count and then rewrites the 44-byte header with the final size. The VAD check runs on the main
 * looper and posts itself again for whatever time is still left.
 */
public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    private static final int WAV_HEADER = 44;
    private static final int VOICE_LEVEL = 2000;
    private static final int ERROR_BUSY = -1;
    private static final int ERROR_AUDIO_FILE = -2;
    private static final String EMPTY_RESULT = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";

    private final Context context;
    private final HashMap<String, String> params = new HashMap<>();
    private Session session;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        if (session != null) {
            return ERROR_BUSY;
        }
        Session s = new Session(listener);
        try {
            s.open(params.get(SpeechConstant.ASR_AUDIO_PATH));
        } catch (IOException e) {
            Log.w(TAG, "cannot write the audio file", e);
            s.close();
            return ERROR_AUDIO_FILE;
        }
        session = s;
        s.startRecording();
        long bos = parseMs(params.get(SpeechConstant.VAD_BOS), -1);
        long eos = parseMs(params.get(SpeechConstant.VAD_EOS), bos);
        s.armVad(bos < 0 ? eos : bos, eos);
        log("listening started, microphone " + (s.record != null ? "on" : "unavailable, recording silence"));
        if (listener != null) {
            listener.onBeginOfSpeech();
        }
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        Session s = session;
        if (s == null) {
            return;
        }
        session = null;
        log("listening stopped");
        s.finish(false);
    }

    public boolean isListening() {
        return session != null;
    }

    /** Ends a running session without reporting to its listener, and lets the recognizer go. */
    public boolean destroy() {
        Session s = session;
        session = null;
        if (s != null) {
            s.cancel();
        }
        return true;
    }

    private static long parseMs(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void log(String msg) {
        if (Setting.showLog) {
            Log.d(TAG, msg);
        }
    }

    /** One listening session: the WAV file, the optional microphone thread and the VAD timer. */
    private final class Session implements Runnable {

        private final RecognizerListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final long startedAt = SystemClock.uptimeMillis();
        private RandomAccessFile file;
        private AudioRecord record;
        private Thread reader;
        private volatile boolean recording;
        private volatile long lastVoiceAt = -1;
        private long dataBytes;
        private long bosMs;
        private long eosMs;

        Session(RecognizerListener listener) {
            this.listener = listener;
        }

        void open(String path) throws IOException {
            if (path == null) {
                return;
            }
            File f = new File(path);
            File dir = f.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            file = new RandomAccessFile(f, "rw");
            file.setLength(0);
            writeHeader();
        }

        void startRecording() {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, SAMPLE_RATE));
                if (r.getState() != AudioRecord.STATE_INITIALIZED) {
                    r.release();
                    return;
                }
                r.startRecording();
                if (r.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    r.release();
                    return;
                }
                record = r;
            } catch (RuntimeException e) {
                Log.w(TAG, "microphone unavailable", e);
                return;
            }
            recording = true;
            reader = new Thread(this::readMicrophone, "SpeechRecognizer-record");
            reader.start();
        }

        /** Copies microphone samples into the file, never ahead of the clock. */
        private void readMicrophone() {
            byte[] buf = new byte[BYTES_PER_MS * 100];
            while (recording) {
                int n = record.read(buf, 0, buf.length);
                if (n <= 0) {
                    break;
                }
                long allowed = (SystemClock.uptimeMillis() - startedAt) * BYTES_PER_MS;
                int take;
                synchronized (this) {
                    take = (int) Math.max(0, Math.min(n, allowed - dataBytes)) & ~1;
                    if (take > 0) {
                        if (!writeData(buf, take)) {
                            break;
                        }
                    }
                }
                for (int i = 0; i + 1 < take; i += 2) {
                    int sample = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                    if (Math.abs(sample) > VOICE_LEVEL) {
                        lastVoiceAt = SystemClock.uptimeMillis();
                        break;
                    }
                }
                if (take < n) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }

        void armVad(long bos, long eos) {
            bosMs = bos;
            eosMs = eos;
            if (bosMs >= 0 || eosMs >= 0) {
                main.postDelayed(this, Math.max(0, bosMs >= 0 ? bosMs : eosMs));
            }
        }

        /** The VAD check, run on the main looper. */
        @Override
        public void run() {
            if (session != this) {
                return;
            }
            long heard = lastVoiceAt;
            long limit = heard < 0 ? bosMs : eosMs;
            if (limit < 0) {
                return;
            }
            long left = limit - (SystemClock.uptimeMillis() - (heard < 0 ? startedAt : heard));
            if (left > 0) {
                main.postDelayed(this, left);
                return;
            }
            session = null;
            log("no speech for the VAD time, listening ended");
            finish(true);
        }

        /** Ends recording and closes the file, reporting nothing. */
        void cancel() {
            main.removeCallbacks(this);
            stopMicrophone();
            synchronized (this) {
                close();
            }
        }

        /** Ends recording, completes the WAV file and reports the outcome. */
        void finish(boolean bySilence) {
            main.removeCallbacks(this);
            long target = (SystemClock.uptimeMillis() - startedAt) * BYTES_PER_MS;
            boolean ok = stopMicrophone();
            if (file != null) {
                synchronized (this) {
                    byte[] zeros = new byte[BYTES_PER_MS * 100];
                    while (ok && dataBytes < target) {
                        ok = writeData(zeros, (int) Math.min(zeros.length, target - dataBytes));
                    }
                    try {
                        writeHeader();
                    } catch (IOException e) {
                        ok = false;
                    }
                    close();
                }
            }
            if (listener == null) {
                return;
            }
            if (bySilence) {
                listener.onEndOfSpeech();
            }
            if (ok) {
                listener.onResult(new RecognizerResult(EMPTY_RESULT), true);
            } else {
                listener.onError(new SpeechError(ERROR_AUDIO_FILE, "音频文件写入失败"));
            }
        }

        private boolean stopMicrophone() {
            recording = false;
            if (record == null) {
                return true;
            }
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            if (reader != null) {
                try {
                    reader.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            record.release();
            return true;
        }

        private boolean writeData(byte[] data, int length) {
            if (file == null) {
                dataBytes += length;
                return true;
            }
            try {
                file.seek(WAV_HEADER + dataBytes);
                file.write(data, 0, length);
                dataBytes += length;
                return true;
            } catch (IOException e) {
                Log.w(TAG, "audio file write failed", e);
                return false;
            }
        }

        private void writeHeader() throws IOException {
            int data = (int) dataBytes;
            byte[] h = new byte[WAV_HEADER];
            putAscii(h, 0, "RIFF");
            putInt(h, 4, 36 + data);
            putAscii(h, 8, "WAVE");
            putAscii(h, 12, "fmt ");
            putInt(h, 16, 16);
            putShort(h, 20, 1);
            putShort(h, 22, 1);
            putInt(h, 24, SAMPLE_RATE);
            putInt(h, 28, SAMPLE_RATE * 2);
            putShort(h, 32, 2);
            putShort(h, 34, 16);
            putAscii(h, 36, "data");
            putInt(h, 40, data);
            file.seek(0);
            file.write(h);
        }

        void close() {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                file = null;
            }
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
