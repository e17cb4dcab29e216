/*
 * Rebuilds a new file from an old file and a bsdiff-style patch. applyPatch checks the files and
 * reads the whole patch into memory, patchStream reads the whole old file into memory, and
 * patchBytes decodes the three gzip blocks into the result that applyPatch writes out. The old
 * bytes, patch bytes and output are all held fully in memory at once.
 */
package com.sylara.finance.rocket.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * bsdiff 补丁合并
 */
public class FilePatcher {

    /**
     * 合并差分文件，生成程序升级包
     *
     * @param oldFile   原始文件
     * @param newFile   新生成文件
     * @param patchFile 差分文件
     */
    public static int applyPatch(File oldFile, File newFile, File patchFile, int randomSeed) throws IOException {
        // Status codes are 3 for a missing or empty old file, 4 for a null target, 2 for a missing
        // or empty patch, and 1 on success. Read or decode failures throw IOException instead.
        if (null == oldFile || 0 >= oldFile.length()) {
            return 3;
        }
        if (null == newFile) {
            return 4;
        }
        if (null == patchFile || 0 >= patchFile.length()) {
            return 2;
        }
        byte[] diffBytes = new byte[(int) patchFile.length()];
        InputStream pin = new FileInputStream(patchFile);
        try {
            StreamUtils.readFully(pin, diffBytes, 0, diffBytes.length);
        } finally {
            pin.close();
        }
        int oldSize = (int) oldFile.length();
        InputStream in = new BufferedInputStream(new FileInputStream(oldFile));
        // patchStream closes this stream itself after reading, so it is not closed here.
        byte[] output = patchStream(in, oldSize, diffBytes, randomSeed);

        OutputStream out = new FileOutputStream(newFile);
        try {
            out.write(output);
        } finally {
            out.close();
        }
        return 1;
    }

    public static byte[] patchStream(InputStream in, int oldSize, byte[] diffBytes, int randomSeed) throws IOException {
        byte[] old = new byte[oldSize];
        try {
            StreamUtils.readFully(in, old, 0, old.length);
        } finally {
            in.close();
        }
        return patchBytes(old, old.length, diffBytes, diffBytes.length, randomSeed);
    }


    /**
     * 补丁头部：跳过8字节后依次为控制块长度、差异块长度、新文件长度，
     * 头部之后依次为压缩的控制块、差异块和额外数据块
     */
    public static byte[] patchBytes(byte[] oldBytes, int oldSize, byte[] diffBytes, int diffSize, int randomSeed) throws IOException {
        DataInputStream is = new DataInputStream(new ByteArrayInputStream(diffBytes, 0, diffSize));
        is.skip(8);
        long ctrlBlockLen = is.readLong();
        long diffBlockLen = is.readLong();
        int newSize = (int) is.readLong();
        is.close();
        InputStream cpis = new ByteArrayInputStream(diffBytes, 0, diffSize);
        // Offsets follow from the 32-byte header: the control block starts at 32, the diff block
        // at 32 + ctrlBlockLen, and the extra block at 32 + ctrlBlockLen + diffBlockLen. Each
        // block is read through its own stream over the same array.
        cpis.skip(32);
        DataInputStream controls = new DataInputStream(new GZIPInputStream(cpis));

        InputStream dpis = new ByteArrayInputStream(diffBytes, 0, diffSize);
        dpis.skip(ctrlBlockLen + 32);
        InputStream diffs = new GZIPInputStream(dpis);

        InputStream epis = new ByteArrayInputStream(diffBytes, 0, diffSize);
        epis.skip(diffBlockLen + ctrlBlockLen + 32);
        InputStream extras = new GZIPInputStream(epis);

        byte[] newBytes = new byte[newSize];
        int oldPosition = 0;
        int newPosition = 0;
        while (newPosition < newSize) {
            // Each control triple is (bytes to add from the diff block, bytes to copy from the
            // extra block, signed seek in the old file). For example, (4, 2, -1) at new 0 and old
            // 10 adds diff bytes to old[10..13] into new[0..3], copies 2 extra bytes to new[4..5],
            // then moves old from 14 to 13.
            int[] c = new int[3];
            for (int i = 0; i <= 2; i++) {
                c[i] = controls.readInt();
            }
            if (c[0] + newPosition > newSize) {
                throw new IOException("Corrupt by wrong patch file.");
            }
            if (!StreamUtils.readFully(diffs, newBytes, newPosition, c[0])) {
                throw new IOException("Corrupt by wrong patch file.");
            }
            for (int i = 0; i < c[0]; i++) {
                // Bytes whose old position falls outside the old array keep the plain diff byte.
                // The sum wraps modulo 256 through the byte cast.
                if ((oldPosition + i >= 0) && (oldPosition + i < oldSize)) {
                    newBytes[newPosition + i] = (byte) (newBytes[newPosition + i]
                            + oldBytes[oldPosition + i]);
                }
            }
            newPosition = newPosition + c[0];
            oldPosition = oldPosition + c[0];
            if (newPosition + c[1] > newSize) {
                throw new IOException("Corrupt by wrong patch file.");
            }
            if (!StreamUtils.readFully(extras, newBytes, newPosition, c[1]))
                throw new IOException("Corrupt by wrong patch file.");
            newPosition = newPosition + c[1];
            oldPosition = oldPosition + c[2];
        }
        controls.close();
        diffs.close();
        extras.close();
        return newBytes;
    }
}
