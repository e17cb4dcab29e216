// Stand-in for the Baidu speech SDK's recorder: 16 kHz mono 16-bit PCM from Android's AudioRecord, read on its own thread.
package com.baidu.speech.speakerrecognition.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class AudioRecorder {

    public static final int ERROR_READ = -1;

    private static final int SAMPLE_RATE = 16000;

    private AudioRecorderListener listener;
    private AudioRecord audioRecord;
    private volatile boolean recording;
    private volatile boolean silent;

    public AudioRecorder(Context context) {
    }

    public void setListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    public void start() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5));
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        boolean ready = audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        listener.onInit(this, ready);
        if (!ready) {
            return;
        }
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[SAMPLE_RATE / 5];
        recording = true;
        silent = false;
        record.startRecording();
        new Thread() {
            @Override
            public void run() {
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        recording = false;
                        listener.onError(ERROR_READ);
                        break;
                    }
                    if (read > 0 && recording) {
                        listener.onAudioData(AudioRecorder.this, new AudioChunk(Arrays.copyOf(buffer, read)));
                    }
                }
                record.stop();
                record.release();
                if (!silent) {
                    listener.onEnd(AudioRecorder.this);
                }
            }
        }.start();
    }

    /** Stops reading; with silent set, the listener hears nothing more. */
    public void stop(boolean stopRecording, boolean silent) {
        this.silent = silent;
        if (stopRecording) {
            recording = false;
        }
    }
}
