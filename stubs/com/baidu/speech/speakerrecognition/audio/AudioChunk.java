// Stand-in for the Baidu speech SDK: one block of 16-bit PCM read from the microphone.
package com.baidu.speech.speakerrecognition.audio;

public class AudioChunk {

    public final byte[] data;

    public AudioChunk(byte[] data) {
        this.data = data;
    }
}
