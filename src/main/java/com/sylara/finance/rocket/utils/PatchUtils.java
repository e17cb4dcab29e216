/*
 * Loads the dxmpatch native library when the class is first used, and exposes its patch routine as
 * a static native method.
 */
package com.sylara.finance.rocket.utils;

public class PatchUtils {

    static {
        System.loadLibrary("dxmpatch");
    }
    /**
     * 差分合成
     */
    public native static int patch(String oldApkPath, String patchPath, String savedPatchPath);
}
