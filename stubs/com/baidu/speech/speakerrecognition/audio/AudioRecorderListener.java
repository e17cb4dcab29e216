// Stand-in for the Baidu speech SDK: what a microphone recording reports.
package com.baidu.speech.speakerrecognition.audio;

public interface AudioRecorderListener {

    void onInit(AudioRecorder recorder, boolean isReady);

    void onAudioData(AudioRecorder recorder, AudioChunk chunk);

    void onError(int errorType);

    void onEnd(AudioRecorder recorder);
}
