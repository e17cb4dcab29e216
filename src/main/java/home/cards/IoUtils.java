/*
 * Stream helpers. readString and readStringOfLength copy a stream into an ExposedBufferStream and
 * decode straight from its internal buffer, which avoids a final array copy.
 */
package home.cards;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static void copy(InputStream is, OutputStream os, int blockSize) throws IOException {

        byte[] arr = new byte[blockSize];
        int i;
        // blockSize must be positive; with a zero-length buffer, read returns 0 forever and the
        // loop never ends.
        while ((i = is.read(arr)) != -1) {
            os.write(arr, 0, i);
        }
    }

    public static String readString(InputStream is) throws IOException {
        // available() is only a size hint. Copying continues to the end of the stream, so the
        // buffer grows if the hint was low.
        return readStringOfLength(is, is.available(), "UTF-8");
    }

    public static String readStringOfLength(InputStream is, int length, String charset) throws IOException {
        final ExposedBufferStream os = new ExposedBufferStream(Math.max(0, length));
        // A length of 0 or less falls back to 8192-byte reads. Only the first size() bytes of the
        // buffer are valid, which is why the count is passed explicitly.
        copy(is, os, length > 0 ? length : 8192);
        return new String(os.getBuffer(), 0, os.size(), charset);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            // Any exception, not just IOException, is swallowed here.
            closeable.close();

        } catch (Exception ignored) {
        }
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables == null || closeables.length <= 0) {
            return;
        }

        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    public static class ExposedBufferStream extends ByteArrayOutputStream {
        public ExposedBufferStream(int size) {
            super(size);
        }

        /**
         * A clever comparison between buffer and count to ensure no excessive copying is done
         *
         * @see java.io.ByteArrayOutputStream#toByteArray()
         */
        @Override
        public synchronized byte[] toByteArray() {
            // When the buffer is exactly full, the internal array itself is returned, so the
            // caller shares that array with the stream.
            if (count == buf.length) {
                return buf;

            } else {
                return super.toByteArray();
            }
        }

        public byte[] getBuffer() {
            return buf;
        }
    }
}
