// Stand-in for the Baidu wallet liveness SDK's files: where a recorded video is kept.
package com.baidu.wallet.livenessidentifyauth.util;

import android.content.Context;

import java.io.File;

public class DXMFileUtil {

    public static String getVideoFilePath(Context context) {
        return new File(context.getCacheDir(), "dxm_liveness_video.mp4").getAbsolutePath();
    }
}
