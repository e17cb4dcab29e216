/*
 * Disk cache that stores strings, byte arrays, serialized objects and JSON as one file per key in
 * a directory, with an optional expiry header and LRU limits on total bytes and file count.
 * getInstance keeps one instance per directory and process id. Every write runs fileFor, then
 * forget, then the file write, then recordFile, so the bookkeeping in SizeLimitedFileCache drops
 * the old length and adds the new one, evicting the least recently accessed files when a limit is
 * passed. Reads call touch to refresh the access time, then ExpiryHeader checks for a
 * "millis-seconds " prefix, and an expired entry is removed. At construction a background thread
 * adds files already on disk to the totals.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.xray.agent.instrument.Instrumented;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件缓存类
 */
public class FileCache {

    /**
     * 缓存实例列表，按目录和进程区分
     */
    private static Map<String, FileCache> instances = new HashMap<>();

    /**
     * 缓存文件管理
     */
    private SizeLimitedFileCache fileStore;

    /**
     * Creates the directory if it is missing, then builds the store. The store's constructor
     * starts the background scan, so the totals may still be growing after this returns.
     */
    private FileCache(File dir, long maxSize, int maxCount) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        fileStore = new SizeLimitedFileCache(dir, maxSize, maxCount);
    }

    /**
     * 获取一个缓存实例
     *
     * 缓存目录：context.getCacheDir()/FNCache,默认的缓存大小为50M
     *
     * @param context 上下文
     * @return 实例
     */
    public static FileCache getInstance(Context context) {

        // Uses the subdirectory FNCache under the app cache directory.
        return getInstance(context, "FNCache");
    }

    /**
     * Caps the cache at 50000000 bytes; Integer.MAX_VALUE as the count limit means the count is
     * effectively unbounded.
     */
    public static FileCache getInstance(Context context, String path) {

        // 默认50M缓存大小
        return getInstance(new File(context.getCacheDir(), path), 50000000L, Integer.MAX_VALUE);
    }

    /**
     * 获取一个缓存实例
     *
     * @param directory           存储目录
     * @param maxFileSize         最大存储大小(Byte)
     * @param maxNumberOfCacheFiles 最大文件数目
     * @return 缓存实例
     */
    public static FileCache getInstance(File directory, long maxFileSize, int maxNumberOfCacheFiles) {

        // Concatenating getAbsoluteFile() with a string uses its path text, which equals
        // getAbsolutePath(), so lookup and insert use the same key, such as
        // "<cacheDir>/FNCache_1234". Later calls with other size or count limits get the first
        // instance, and their limits are ignored.
        FileCache store = instances.get(directory.getAbsoluteFile() + getProcessSuffix());
        if (store == null) {
            store = new FileCache(directory, maxFileSize, maxNumberOfCacheFiles);
            instances.put(directory.getAbsolutePath() + getProcessSuffix(), store);
        }
        return store;
    }

    /**
     * The process id suffix keeps instances separate per process in the static map.
     */
    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * 写入一个String数据
     */
    public void writeString(String key, String data) {

        // An empty key or empty data writes nothing and leaves any existing entry in place.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return;
        }

        // forget subtracts the old file's length and count before the file is overwritten.
        // recordFile in the finally block then adds the new length, even if the write failed part
        // way.
        File f = fileStore.fileFor(key);
        fileStore.forget(f);
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(f), 1024);
            writer.write(data);
        } catch (IOException e) {
            AppLog.logException(e);
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e1) {
                AppLog.logException(e1);
            }
            fileStore.recordFile(f);
        }

    }

    /**
     * 读取String 数据，已过期的缓存会被移除
     */
    public String readString(String key) {

        // Reading counts as access for LRU when the file is tracked.
        File f = fileStore.touch(key);

        // touch returns a handle even when no file exists, so a missing entry gives null here.
        if (!f.exists()) {
            return null;
        }

        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        String content;
        try {
            reader = new BufferedReader(new FileReader(f));

            // The file is read as characters, so line breaks come back as stored.
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }

            // writeString stores no header, so its text normally has no valid header. isExpired
            // then returns false and stripHeader returns the text unchanged.
            if (ExpiryHeader.isExpired(builder.toString())) {
                content = null;
            } else {
                content = ExpiryHeader.stripHeader(builder.toString());
            }

        } catch (IOException e) {
            // An I/O error returns null without removing the entry.
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }

        // expired
        if (content == null) {
            // content is null here only when the entry had expired, so removeEntry deletes its
            // file and updates the counters.
            remove(key);
        }

        return content;
    }

    /**
     * 写入一个字节数组
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void writeBytes(String key, byte[] data) {

        // key must be non-null, because fileFor calls hashCode on it. Unlike writeString, empty
        // data is still written as an empty file.
        File f = this.fileStore.fileFor(key);
        this.fileStore.forget(f);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(data);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e1) {
            }
            fileStore.recordFile(f);
        }

    }

    /**
     * 写入一个字节数组,附带超时时间(秒)
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void writeEncodedBytes(String key, byte[] data, int expires) {

        // Prefixes the header for an expiry in seconds. Written at 1234567890123 ms with expires
        // 60, the file starts with "1234567890123-60 " followed by the data.
        data = ExpiryHeader.wrapWithHeader(expires, data);
        writeBytes(key, data);
    }

    /**
     * 读取一个字节数组，已过期的缓存会被移除
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public byte[] readBytes(String key) {

        byte[] bytes = null;
        boolean expired = false;

        RandomAccessFile reader = null;
        try {
            File f = this.fileStore.touch(key);
            if (!f.exists()) {
                return null;
            }

            reader = new RandomAccessFile(f, "r");
            // Reads the whole file into one array sized from its length.
            bytes = new byte[(int) reader.length()];
            reader.read(bytes);

            // The expired flag lets the finally block remove the entry after the reader has been
            // closed.
            if (ExpiryHeader.isExpired(bytes)) {
                expired = true;
                return null;
            }

            bytes = ExpiryHeader.stripHeader(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e1) {
            }

            // expired
            if (expired) {
                remove(key);
            }
        }

    }

    /**
     * Write a serializable object
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void writeObject(String key, Serializable obj) {

        // -1 means no header, so the object never expires.
        writeObject(key, obj, -1);
    }

    /**
     * Write a serializable object with expires
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void writeObject(String key, Serializable obj, int expires) {

        ObjectOutputStream os = null;
        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bytes);
            os.writeObject(obj);

            byte[] data = bytes.toByteArray();

            // Any value other than -1 adds a header, including 0. With 0, the entry counts as
            // expired from the first millisecond after it was written.
            if (expires != -1) {
                writeEncodedBytes(key, data, expires);
            } else {
                writeBytes(key, data);
            }

        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            FileUtils.closeQuietly(os);
        }
    }

    /**
     * 读取一个可被序列化的对象
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Object readObject(String key) {

        // readBytes has already removed the header and handled expiry. Any deserialization failure
        // returns null and leaves the file in place.
        byte[] bytes = readBytes(key);
        if (bytes != null) {
            ByteArrayInputStream buffer = null;
            ObjectInputStream ois = null;
            try {
                buffer = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(buffer);
                return ois.readObject();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e1) {
                }
            }
        }

        return null;
    }

    /**
     * 读取JSON字符串并解析为对象
     */
    public <T> T readJson(String key, Class<T> cls) throws Exception {
        try {
            String value = readString(key);
            // A missing or expired entry makes readString return null, and Gson returns null for
            // null input, so the method returns null without throwing.
            return new Gson().fromJson(value, cls);
        } catch (Exception e) {
            // A parse failure removes the entry, so the next read misses instead of failing again.
            // The caller gets a new Exception that carries no cause.
            try {
                remove(key);
            } catch (Exception e1) {
                AppLog.debug("缓存出错，清除缓存");
            }
            throw new Exception();
        }
    }

    /**
     * 存储JSON字符串
     */
    public <T> void writeJson(String key, T data) {

        // Null data writes nothing; the JSON text is stored without an expiry header.
        if (data != null) {
            String value = new Gson().toJson(data);
            writeString(key, value);
        }
    }

    /**
     * 移除key指定的缓存数据
     */
    public boolean remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Returns whether a file was actually deleted.
        return fileStore.removeEntry(key);
    }

    /**
     * 移除所有缓存
     */
    public void clear() {
        fileStore.clearAll();
    }

    /**
     * 缓存数据头：13位写入时间戳 + "-" + 有效期(秒) + " "
     */
    @Instrumented
    private static class ExpiryHeader {

        /**
         * The String variant checks the bytes in the platform default charset, so the header is
         * found by byte position.
         */
        private static boolean isExpired(String content) {
            return isExpired(content.getBytes());
        }

        private static boolean isExpired(byte[] content) {

            String[] expiry = parseHeader(content);
            // Content without a valid header never expires.
            if (expiry == null || expiry.length != 2) return false;

            String unxiTime = expiry[0];
            // Removes the zero padding that buildHeader adds to the millisecond time.
            while (unxiTime.startsWith("0")) {
                unxiTime = unxiTime.substring(1, unxiTime.length());
            }
            long issue = Long.valueOf(unxiTime);
            long expires = Long.valueOf(expiry[1]);
            long now = System.currentTimeMillis();

            // For example, issue 1000000000000 with expires 60 is expired once now is greater than
            // 1000000060000.
            return now > issue + (expires * 1000L);
        }

        /**
         * Returns a new array with the header bytes followed by the data.
         */
        private static byte[] wrapWithHeader(int expires, byte[] data) {

            String header = ExpiryHeader.buildHeader(expires);

            byte[] headerBytes = header.getBytes();
            byte[] bytes = new byte[headerBytes.length + data.length];

            System.arraycopy(headerBytes, 0, bytes, 0, headerBytes.length);
            System.arraycopy(data, 0, bytes, headerBytes.length, data.length);

            return bytes;
        }

        private static String stripHeader(String content) {

            if (content == null) return null;

            if (!hasHeader(content.getBytes())) return content;

            // 32 is the space character, so the body starts after the first space, which ends the
            // header.
            int offset = content.indexOf(32) + 1;
            return content.substring(offset, content.length());
        }

        private static byte[] stripHeader(byte[] content) {

            if (!hasHeader(content)) return content;

            // Keeps every byte after the first space, which ends the header.
            int offset = indexOf(content, ' ') + 1;
            return copyRange(content, offset, content.length);
        }

        private static boolean hasHeader(byte[] content) {

            if (content == null) return false;
            // The shortest valid header is 13 digits, '-', one digit and a space, which is 16
            // bytes, so 15 bytes or fewer cannot contain a header.
            if (content.length <= 15) return false;

            int space = indexOf(content, ' ');
            // The byte at index 13 must be '-', and the first space must come after index 14, so
            // the seconds field is not empty.
            if (content[13] != '-' || space <= 14) return false;
            try {
                // Both fields must parse as longs; otherwise the content is treated as having no
                // header.
                Long.parseLong(new String(copyRange(content, 0, 13)));
                Long.parseLong(new String(copyRange(content, 14, space)));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        private static String[] parseHeader(byte[] content) {

            if (!hasHeader(content)) return null;

            // Returns the time text and the seconds text, in that order.
            return new String[]{new String(copyRange(content, 0, 13)), new String(copyRange(content, 14, indexOf(content, ' ')))};
        }

        private static int indexOf(byte[] content, char token) {
            for (int i = 0; i < content.length; i++) {
                // Compares bytes with the token cast to a byte, so only single-byte tokens such as
                // ' ' match reliably.
                if (content[i] == (byte) token) return i;
            }
            return -1;
        }

        /**
         * Copies content[start, end). If end is past the array, the missing bytes stay zero; end
         * before start throws.
         */
        private static byte[] copyRange(byte[] content, int start, int end) {
            int len = end - start;
            if (len < 0) throw new IllegalArgumentException(start + " > " + end);
            byte[] range = new byte[len];
            System.arraycopy(content, start, range, 0, Math.min(content.length - start, len));
            return range;
        }

        /**
         * Pads the millisecond time to 13 digits, so '-' is always at index 13, which hasHeader
         * relies on.
         */
        private static String buildHeader(int expires) {
            String unixTime = System.currentTimeMillis() + "";
            while (unixTime.length() < 13) unixTime = "0" + unixTime;
            return unixTime + "-" + expires + " ";
        }
    }

    /**
     * 维护一个文件缓存，用于缓存的文件统计，超出缓存限制则按照 LRU 机制淘汰
     */
    public static class SizeLimitedFileCache {

        /**
         * 缓存存储的总容量
         */
        private final long maxSize;
        /**
         * 缓存存储的总文件数
         */
        private final int maxCount;
        /***
         * 所有缓存文件最后一次访问时间集合
         */
        private final Map<File, Long> lastAccess = Collections.synchronizedMap(new HashMap<File, Long>());
        /**
         * 缓存文件存储目录
         */
        protected File directory;
        /**
         * 缓存的总大小
         */
        private final AtomicLong totalSize;

        /**
         * 缓存文件的总数
         */
        private final AtomicInteger fileCount;

        /**
         * The counters start at zero. Only files in lastAccess count toward totalSize and
         * fileCount and can be evicted; the scan thread adds pre-existing files later.
         */
        private SizeLimitedFileCache(File directory, long maxSize, int maxCount) {

            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;

            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            startScan();
        }

        /**
         * scanStart is taken before the thread starts, so the scan skips any file written after
         * it, which recordFile counts instead.
         */
        private void startScan() {
            final SizeLimitedFileCache self = this;
            final long scanStart = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    self.scanExisting(scanStart);
                }
            }).start();
        }

        /**
         * Existing files get their last-modified time as their LRU time. A file written since the
         * scan began is counted by recordFile, not here.
         */
        private void scanExisting(long scanStart) {

            File[] files = directory.listFiles();

            if (files != null) {
                int size = 0;
                int count = 0;
                for (File file : files) {
                    // Skips files newer than the scan start, and files recordFile has already put
                    // in lastAccess, so no file is counted twice.
                    if (file.lastModified() >= scanStart) continue;
                    synchronized (lastAccess) {
                        if (lastAccess.containsKey(file)) continue;
                        lastAccess.put(file, file.lastModified());
                    }
                    size += sizeOf(file);
                    count += 1;
                }

                totalSize.addAndGet(size);
                fileCount.addAndGet(count);
            }

        }

        /**
         * Evicts the oldest tracked files until one more fits under maxCount. For example, with
         * maxCount 3 and 3 tracked, one is evicted, the count drops to 2, then rises to 3.
         */
        private void recordFile(File file) {
            int count = fileCount.get();
            /**
             * 文件数控制
             */
            while (count + 1 > maxCount) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
                count = fileCount.addAndGet(-1);
            }

            count = fileCount.addAndGet(1);

            long size = sizeOf(file);
            /**
             * 缓存大小控制
             */
            long total = totalSize.get();
            // The new file is not in lastAccess yet, because forget removed it, so it cannot evict
            // itself. A file larger than maxSize is still kept once everything else has been
            // evicted.
            while (total + size > maxSize && !lastAccess.isEmpty()) {
                long freedSize = evictOldest();
                total = totalSize.addAndGet(-freedSize);
            }

            total = totalSize.addAndGet(size);

            // Also sets the file's modification time, so a later scan uses the same order as this
            // map.
            Long timestamp = System.currentTimeMillis();
            file.setLastModified(timestamp);
            lastAccess.put(file, timestamp);
        }

        /**
         * 更新key对应缓存的访问时间
         *
         * @param key 键
         * @return 缓存对应的文件句柄
         */
        private File touch(String key) {

            // Updates the file's modification time whether or not it exists, but updates the map
            // only for tracked files, so untracked files are never added to the counts here.
            File file = fileFor(key);

            Long timestamp = System.currentTimeMillis();
            file.setLastModified(timestamp);
            synchronized (lastAccess) {
                if (lastAccess.containsKey(file)) {
                    lastAccess.put(file, timestamp);
                }
            }

            return file;
        }

        /**
         * 获取key对应的缓存文件句柄
         *
         * @param key 键
         * @return 缓存对应的文件句柄
         */
        private File fileFor(String key) {

            // The file name is the key's hashCode in decimal, so keys with equal hash codes use
            // the same file.
            return new File(directory, key.hashCode() + "");
        }

        /**
         * 删除key对应的缓存
         *
         * @param key 键
         */
        private boolean removeEntry(String key) {

            File file = fileFor(key);
            // The size is read before deletion. The counters change only if the file was deleted
            // and was tracked.
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && lastAccess.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Drops the bookkeeping of a tracked file before it is rewritten.
         */
        private void forget(File file) {
            // The size is read before the file is overwritten, so the subtracted length is the old
            // one.
            if (lastAccess.remove(file) != null) {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
        }

        /**
         * 清空缓存
         */
        private void clearAll() {
            // Resets the bookkeeping, then deletes every file in the directory, including
            // untracked ones.
            lastAccess.clear();
            totalSize.set(0);
            fileCount.set(0);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        /**
         * 淘汰最早的一个文件
         *
         * @return 被淘汰的文件大小
         */
        private long evictOldest() {

            // Finds the entry with the smallest access time by scanning every entry, holding the
            // map lock while it iterates.
            if (lastAccess.isEmpty()) return 0L;
            Set<Map.Entry<File, Long>> entries = lastAccess.entrySet();

            File oldest = null;
            Long oldestTimestamp = null;
            synchronized (lastAccess) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestTimestamp = entry.getValue();
                    } else {
                        Long lastModified = entry.getValue();
                        if (lastModified < oldestTimestamp) {
                            oldest = entry.getKey();
                            oldestTimestamp = lastModified;
                        }
                    }
                }
            }

            if (oldest != null) {
                // The size is read before deletion because the length of a deleted file reads as
                // 0. The entry is dropped even if delete fails, and its size is still returned.
                long size = sizeOf(oldest);
                oldest.delete();
                lastAccess.remove(oldest);
                return size;
            }

            return 0L;
        }

        /**
         * 获取给定文件大小
         *
         * @param file 文件
         * @return 文件大小(Byte)
         */
        private long sizeOf(File file) {

            return file.length();
        }
    }

}
