/*
 * Writes a file, or the contents of a directory, into a new ZIP archive, walking subdirectories
 * recursively with addToZip and naming entries by their relative path. All exceptions are
 * swallowed, so callers get no sign of failure.
 */
package home.cards;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void zip(String srcFileString, String zipFileString) {
        ZipOutputStream zipOut = null;
        try {
            File zipFile = new File(zipFileString);
            File srcFile = new File(srcFileString);
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            if (srcFile.isFile()) {
                addToZip(zipOut, srcFile, "");
            } else {
                // The source directory's own name is not stored: for a directory "a" holding b.txt
                // and c/d.txt, the entries are "b.txt" and "c/d.txt".
                File[] files = srcFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        addToZip(zipOut, file, "");
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (zipOut != null) {
                    // Closing writes the archive's central directory, which is why it runs in
                    // finally even after an error.
                    zipOut.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    private static void addToZip(ZipOutputStream zipOut, File file, String path) {
        FileInputStream in = null;
        // Errors are caught per file, so one unreadable file does not stop the others from being
        // added.
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File sonFile : files) {
                        // Directories add no entry of their own, so empty directories do not
                        // appear in the archive.
                        addToZip(zipOut, sonFile, path + file.getName() + "/");
                    }
                }
            } else {
                byte[] buffer = new byte[1024];
                in = new FileInputStream(file);
                zipOut.putNextEntry(new ZipEntry(path + file.getName()));
                int len;
                while ((len = in.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, len);
                }
                zipOut.closeEntry();
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
    }
}
