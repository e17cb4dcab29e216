/*
 * Stores the settings it is given, but never reads the server address, product, user or register
 * count. It records nothing and never calls onError or onCancel, whereas the speech SDK's
 * recognizer records from the microphone and has its voiceprint server judge the voice.
 */
package gpt;

import android.content.Context;

import com.baidu.speech.speakerrecognition.publicutility.SpeechError;

/**
 * Stand-in for the speech SDK's speaker recognizer. Its voiceprint engine and server cannot be
 * had here, so every sign-up or verify recording ends as not recognized: the listener gets
 * ERROR_NOT_RECOGNIZED and no result or MD5.
 */
public class SpeakerRecognizer {

    public static final int ERROR_NOT_RECOGNIZED = -3001;

    private final SpeakerRecognizerListener listener;
    private String serverAddress;
    private String productId;
    private String uid;
    private int registerCount;
    private String regCode;
    private String identifyCode;
    private boolean recording;
    private boolean signUp;
    private int index;

    private SpeakerRecognizer(SpeakerRecognizerListener listener) {
        this.listener = listener;
    }

    public static SpeakerRecognizer create(Context context, SpeakerRecognizerListener listener) {
        return new SpeakerRecognizer(listener);
    }

    public void initialize() {
        recording = false;
    }

    public void prepare() {
        recording = false;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public void startSignUpRecord(int index) {
        startRecord(true, index);
    }

    public void startVerifyRecord(int index) {
        startRecord(false, index);
    }

    private void startRecord(boolean signUp, int index) {
        this.signUp = signUp;
        this.index = index;
        recording = true;
        listener.onRecordStart();
    }

    /**
     * Ends the recording in progress, if any, and reports its recognition.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        listener.onRecordFinish();
        SpeechError error = new SpeechError(ERROR_NOT_RECOGNIZED);
        if (signUp) {
            listener.onUploadSignUpAudioStart(index);
            listener.onUploadSignUpAudioFinish(index, error);
        } else {
            listener.onVerifyStart(index);
            listener.onVerifyComplete(error.errorType, error);
        }
    }

    public void release() {
        recording = false;
    }

    public String getSignUpText() {
        return regCode;
    }

    public String getVerifyText() {
        return identifyCode;
    }

    public String getSignUpResult() {
        return null;
    }

    public String getVerifyResult() {
        return null;
    }

    public String getSignUpMd5() {
        return null;
    }

    public String getVerifyMd5() {
        return null;
    }
}
