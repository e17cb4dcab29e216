/*
 * Records about a second of microphone audio and reports through the listener whether it is quiet
 * (0) or noisy (1). performNoiseDetection starts a fresh AudioRecorder, and its callback appends
 * chunks until 32000 bytes arrive. It then stops the recorder and hands the samples to a
 * background thread that measures their energy against the threshold. The shared cancelled flag is
 * set by cancel and after a result is delivered, so each instance gives at most one result and
 * later calls report ERROR_DETECTOR_OUT_OF_DATE.
 */
package com.baidu.speech.speakerrecognition.publicutility;

import android.content.Context;

import com.baidu.speech.speakerrecognition.audio.AudioChunk;
import com.baidu.speech.speakerrecognition.audio.AudioRecorder;
import com.baidu.speech.speakerrecognition.audio.AudioRecorderListener;
import com.baidu.speech.speakerrecognition.utility.AudioUtils;

public class NoiseDetector {

    public static final int ERROR_RECORDER_INIT_FAILED = -100;
    public static final int ERROR_DETECTOR_OUT_OF_DATE = -101;

    private AudioRecorder recorder;
    private byte[] audioData;
    private int bufferedLength = 0;
    /**
     * Volatile because the caller, the recorder callback and the classification thread all read or
     * write it.
     */
    private volatile boolean cancelled = false;
    /**
     * 噪音大小阈值，单位dB，低于此阈值为静音段，默认为65dB
     */
    private int noiseThresholdDb = 65;

    public void setNoiseThreshold(int thresholdInDB) {
        noiseThresholdDb = thresholdInDB;
    }

    public interface NoiseDetectorListener {
        /**
         * 噪音检测完成后的回调方法
         *
         * @param rs 若小于0表明出现错误；若大于等于0表明噪音检测完毕，其取值为0表示是静音段，为1表示是噪音段
         */
        void onComplete(int rs);
    }

    private Context context;
    private NoiseDetectorListener listener;

    public NoiseDetector(Context context) {
        this.context = context;
    }

    public void setNoiseDetectorListener(NoiseDetectorListener listener) {
        this.listener = listener;
    }

    private void initRecorder() {
        recorder = new AudioRecorder(context);
        recorder.setListener(new RecorderCallback());
        bufferedLength = 0;
        audioData = null;
    }

    public void performNoiseDetection() {
        if (cancelled) {
            listener.onComplete(ERROR_DETECTOR_OUT_OF_DATE);
        } else {
            initRecorder();
            recorder.start();
        }
    }

    public void cancel() {
        cancelled = true;
        if (recorder != null) {
            recorder.stop(true, true);
        }
    }

    private class RecorderCallback implements AudioRecorderListener {
        @Override
        public void onEnd(AudioRecorder audioRecorder) {

        }

        @Override
        public void onError(int errorType) {
            // Recorder error codes are passed through unchanged as the result.
            listener.onComplete(errorType);
        }

        @Override
        public void onInit(AudioRecorder audioRecorder, boolean isReady) {
            if (!isReady) {
                // A ready recorder triggers nothing here; only failure is reported.
                listener.onComplete(ERROR_RECORDER_INIT_FAILED);
            }
        }

        @Override
        public void onAudioData(AudioRecorder audioRecorder, AudioChunk audioChunk) {
            if (cancelled) {
                return;
            }
            SpeechLogger.logV("call back size: " + audioChunk.data.length);
            bufferedLength += audioChunk.data.length;
            audioData = AudioUtils.concat(audioData, audioChunk.data);
            // 32000 bytes; if this yields fewer than 16000 samples, classifyNoise returns -1.
            if (bufferedLength >= 16000 * 2) {
                recorder.stop(true, false);
                new Thread() {
                    @Override
                    public void run() {
                        // Classification runs off the recorder callback, and setting cancelled
                        // before onComplete keeps any later chunk or call from producing a second
                        // result.
                        int rs = classifyNoise(AudioUtils.bytesToShorts(audioData));
                        if (!cancelled) {
                            if (listener != null) {
                                cancelled = true;
                                listener.onComplete(rs);
                            }
                        }
                    }
                }.start();

            }
        }
    }

    private int classifyNoise(final short[] rawSignal) {
        if (rawSignal == null || rawSignal.length < 16000) {
            return -1;
        }
        float sum = 0;
        // Only samples 8000 to 15999 are measured. Each square fits in an int, since 32768 * 32768
        // is below Integer.MAX_VALUE.
        for (int i = 8000; i < 16000; ++i) {
            sum += rawSignal[i] * rawSignal[i];
        }
        double avg = sum / (16000 - 8000);
        // Mean power in decibels: if every sample is 1000, avg is 1,000,000 and db is 60, below
        // the default 65, so the result is 0. All-zero samples give log10(0), negative infinity,
        // which also yields 0.
        float db = (float) (Math.log10(avg) * 10.0);
        if (db < noiseThresholdDb) {
            return 0;
        }
        return 1;
    }


}
