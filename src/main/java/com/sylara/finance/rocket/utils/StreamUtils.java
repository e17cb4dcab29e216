/*
 * Fills dst from offset with exactly byteCount bytes, calling read as often as needed. It returns
 * false when the stream ends early, and a byteCount of 0 returns true without reading.
 */
package com.sylara.finance.rocket.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取相关类
 */
public class StreamUtils {

    /**
     * 循环读取，直到读满 byteCount 个字节
     *
     * @return true success false Corrupt
     */
    public static final boolean readFully(InputStream in, byte[] dst, int offset,
            int byteCount) throws IOException {
        int bytesRead;
        for (int i = 0; i < byteCount; i += bytesRead) {
            bytesRead = in.read(dst, offset + i, byteCount - i);
            if (bytesRead < 0) {
                return false;
            }
        }
        return true;
    }
}
