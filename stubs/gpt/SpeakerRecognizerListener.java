package gpt;

import com.baidu.speech.speakerrecognition.publicutility.SpeechError;

/**
 * What a SpeakerRecognizer reports while it records and recognizes one utterance.
 */
public interface SpeakerRecognizerListener {

    void onRecordStart();

    void onRecordFinish();

    void onUploadSignUpAudioStart(int index);

    void onUploadSignUpAudioFinish(int index, SpeechError error);

    void onVerifyStart(int index);

    void onVerifyComplete(int errorType, SpeechError error);

    void onError(SpeechError error);

    void onCancel();
}
