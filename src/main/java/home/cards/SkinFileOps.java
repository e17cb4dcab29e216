package home.cards;

import com.sylara.finance.rocket.utils.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of a skin update: saving the downloaded package and unpacking it into its folder.
 */
public class SkinFileOps {

    /**
     * Writes the stream to filePath, creating the folders, and closes both streams.
     */
    public static File saveStream(InputStream input, String filePath) throws IOException {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            IoUtils.copy(input, output, 8192);
        } finally {
            IoUtils.closeAll(input, output);
        }
        return file;
    }

    /**
     * Unpacks the package into dirPath and deletes the package. Returns the folder, or null when
     * unpacking failed.
     */
    public static File moveDir(File zipFile, String dirPath) {
        File dir = new File(dirPath);
        try {
            FileUtils.deleteFile(dir);
            dir.mkdirs();
            if (!ZipExtractor.unzip(zipFile, dir)) {
                return null;
            }
            return dir;
        } catch (IOException e) {
            AppLog.logException(e);
            return null;
        } finally {
            FileUtils.deleteFile(zipFile);
        }
    }
}
