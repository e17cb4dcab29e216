/*
 * Tests ZipSafetyChecker.isSafe on archives built in a temporary folder: one whose entry names
 * stay relative and inside their folder, ones with an entry that climbs out through .. with either
 * slash or starts at the root, and a path with no file behind it.
 */
package com.baidu.zip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipSafetyCheckerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip with one entry per name, each holding a single byte, so the checker sees the
     * names exactly as given, including .. parts, backslashes and leading slashes.
     */
    private File zip(String... names) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void aZipWhoseEntriesStayInsideIsSafe() throws Exception {
        assertTrue(new ZipSafetyChecker(zip("index.html", "img/a.png")).isSafe());
    }

    @Test
    public void anEntryThatLeavesItsFolderMakesTheZipUnsafe() throws Exception {
        assertFalse(new ZipSafetyChecker(zip("index.html", "img/../../evil.so")).isSafe());
        assertFalse(new ZipSafetyChecker(zip("..\\evil.so")).isSafe());
        assertFalse(new ZipSafetyChecker(zip("/data/evil.so")).isSafe());
    }

    @Test
    public void aFileThatIsNoZipIsUnsafe() throws Exception {
        // missing.zip is never created, so the checker is handed a path where no file exists.
        assertFalse(new ZipSafetyChecker(new File(folder.getRoot(), "missing.zip")).isSafe());
    }
}
