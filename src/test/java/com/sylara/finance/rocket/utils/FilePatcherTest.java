/*
 * Builds a small binary patch by hand and checks that FilePatcher.applyPatch turns "hello world"
 * into "hello_there". The patch is a header with three lengths, followed by three separately
 * gzipped blocks: the controls, the byte diff and the extra bytes.
 */
package com.sylara.finance.rocket.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Closing the GZIPOutputStream writes the GZIP trailer, so the array is read only after the
     * try block ends.
     */
    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    /** One control keeps "hello" from the old file, turns its sixth byte ' ' into '_' by the diff, and adds "there" from the extras. */
    @Test
    public void aPatchOfCompressedBlocksBuildsTheNewFile() throws Exception {
        ByteArrayOutputStream controls = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(controls);
        // The counts 6 and 5 add up to 11, the new size written in the header; the third count is
        // 0.
        c.writeInt(6);
        c.writeInt(5);
        c.writeInt(0);
        byte[] ctrl = gzip(controls.toByteArray());
        // '_' - ' ' is 95 - 32 = 63, and 63 added to the old byte 32 gives 95, which is '_'.
        byte[] diff = gzip(new byte[]{0, 0, 0, 0, 0, '_' - ' '});
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(patch);
        // Eight zero bytes come first, then three big-endian longs: the control block length, the
        // diff block length and the new file size, 11.
        p.write(new byte[8]);
        p.writeLong(ctrl.length);
        p.writeLong(diff.length);
        p.writeLong(11);
        p.write(ctrl);
        p.write(diff);
        p.write(gzip("there".getBytes(StandardCharsets.UTF_8)));
        File oldFile = folder.newFile("old");
        Files.write(oldFile.toPath(), "hello world".getBytes(StandardCharsets.UTF_8));
        File patchFile = folder.newFile("patch");
        Files.write(patchFile.toPath(), patch.toByteArray());
        File newFile = new File(folder.getRoot(), "new");

        // The new file is not created beforehand; applyPatch writes it and is expected to return
        // 1.
        assertEquals(1, FilePatcher.applyPatch(oldFile, newFile, patchFile, 0));
        assertEquals("hello_there", new String(Files.readAllBytes(newFile.toPath()), StandardCharsets.UTF_8));
    }
}
