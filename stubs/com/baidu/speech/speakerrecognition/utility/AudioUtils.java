// Stand-in for the Baidu speech SDK's audio helpers: joining PCM blocks and reading 16-bit samples.
package com.baidu.speech.speakerrecognition.utility;

public class AudioUtils {

    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            return second == null ? null : second.clone();
        }
        if (second == null) {
            return first;
        }
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** Little-endian 16-bit PCM to samples; an odd last byte is dropped. */
    public static short[] bytesToShorts(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }
}
