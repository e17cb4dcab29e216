/*
 * File helpers arranged around a few core paths. Every write overload encodes strings as UTF-8 and
 * ends in writeBytes, which opens a buffered stream through openOutputStream. Deletion recurses
 * through deleteFile, deleteDirectory and cleanDirectory, each calling the next for directory
 * contents. Reading goes through IoUtils, and getUriForFile picks a content URI or a file URI by
 * API level.
 */
package home.cards;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.sylara.finance.pandora.utils.app.AppUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * @brief 文件管理类，涵盖文件读写等功能。
 */
public class FileUtils {

    public static void writeString(String content, File file, boolean append) throws IOException {
        byte[] bytes = content.getBytes("utf-8");
        writeBytes(bytes, file, append);
    }

    public static void writeString(String content, String filePath) throws IOException {
        writeString(content, filePath, false);
    }

    public static void writeString(String content, String filePath, boolean append) throws IOException {
        byte[] bytes = content.getBytes("utf-8");
        writeBytes(bytes, filePath, append);
    }

    public static void writeBytes(byte[] data, String filePath, boolean append) throws IOException {
        File file = new File(filePath);
        writeBytes(data, file, append);
    }

    /**
     * The stream is buffered, so bytes reach the file only when it is closed. A failure
     * during that final flush is thrown to the caller.
     */
    public static void writeBytes(byte[] data, File file, boolean append) throws IOException {
        OutputStream out = null;

        try {
            out = openOutputStream(file, append);
            writeStream(data, out);
            out.close();

        } finally {
            // On the success path the stream is already closed, so this second close only matters
            // when opening or writing threw.
            closeQuietly(out);
        }
    }

    public static OutputStream openOutputStream(File file, boolean append) throws IOException {
        // An existing target must be a writable regular file. A missing target first gets its
        // parent directories created.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }

            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null) {
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // separates that case from a real failure.
                if (!parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("Directory '" + parent + "' could not be created");
                }
            }
        }

        // With append false the file is truncated; with append true, writes go to its end.
        return new BufferedOutputStream(new FileOutputStream(file, append));
    }

    public static void writeStream(byte[] data, OutputStream out) throws IOException {
        out.write(data);
    }

    /**
     * @param file 文件
     * @brief 读文件到字符串
     */
    public static String readFileToString(File file) {
        FileInputStream is = null;
        // Returns null, not an empty string, for a null, missing or directory path and for any
        // read error.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }

        try {
            is = new FileInputStream(file);

            // IoUtils.readString sizes its buffer from available() but copies until the end of the
            // stream, so the whole file is read.
            return IoUtils.readString(is);

        } catch (IOException e) {
            return null;

        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * @brief 修改文件名   Rename file with filePath directly.
     */
    public static boolean renameFile(@NonNull String oldPath, @NonNull String newPath) {
        return renameFile(new File(oldPath), new File(newPath));
    }

    /**
     * @brief 修改文件名   Rename file directly.
     */
    public static boolean renameFile(@NonNull File oldFile, @NonNull File newFile) {
        // The result of renameTo is returned as is; false covers any failure and gives no detail.
        return oldFile.renameTo(newFile);    }

    /**
     * @brief 删除文件
     */
    public static boolean deletePath(@NonNull String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * @brief 删除文件
     */
    public static boolean deleteFile(@NonNull File file) {
        // Directories are removed recursively. An IOException from that removal is logged and
        // reported as false.
        if (file.isDirectory()) {
            try {
                return deleteDirectory(file);
            } catch (IOException e) {
                AppLog.logException(e);
            }

            return false;
        }

        boolean filePresent = file.exists();
        // For a regular file, false is returned whenever delete fails, including when the path did
        // not exist.
        if (!file.delete()) {
            if (!filePresent) {
                return false;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * @brief 删除路径的时候，如果找不到该目录或该文件，不会删除抛出异常。
     */
    public static boolean deleteDirectory(@NonNull File directory) throws IOException {
        // A missing directory counts as already deleted and returns true.
        if (!directory.exists()) {
            return true;
        }

        // The contents must go first, because File.delete only removes empty directories.
        cleanDirectory(directory);
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }

        return true;
    }

    public static void cleanDirectory(@NonNull File directory) throws IOException {

        if (!directory.exists()) {
            throw new IOException("Directory '" + directory + "' does not exist");
        }

        if (!directory.isDirectory()) {
            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        File[] files = directory.listFiles();
        // listFiles also returns null on an I/O error, which is reported with the same message.
        if (files == null) {  // null if security restricted

            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        for (File file : files) {
            // Deletion stops at the first child that fails, and children removed before it stay
            // removed. Subdirectories recurse through deleteFile.
            if (!deleteFile(file)) {
                throw new IOException("Delete '" + file + "' in Directory '" + directory + "' fail");
            }
        }
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            // A security exception from the check is logged and treated as the file being absent.
            return new File(filePath).exists();
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }

    /**
     * @param closeable
     * @brief 关闭流，不抛出异常
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        // From Android N a FileProvider content URI is returned. Its authority is the package name
        // plus ".fileprovider", and it must match a provider declared in the app manifest for the
        // call to succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            String pkgName = AppUtils.getAppPackageName(context);
            return FileProvider.getUriForFile(context, pkgName + ".fileprovider", file);
        }
        else
        {

            return Uri.fromFile(file);
        }
    }
}
