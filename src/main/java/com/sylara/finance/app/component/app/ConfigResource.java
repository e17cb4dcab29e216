/*
 * Caches the text of the raw tnconfig resource, which initConfig reads once at startup. getConfig
 * serves the cache and rereads the resource through the application context whenever the cache is
 * empty.
 */
package com.sylara.finance.app.component.app;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.AppResIds;
import com.sylara.finance.app.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ConfigResource {

    private static String configContent;

    public static void initConfig(Context context) {
        configContent = readRawConfig(context);
    }

    public static String getConfig() {
        if (!TextUtils.isEmpty(configContent)) {
            return configContent;
        } else {
            return readRawConfig(BaseApplication.app);
        }
    }

    /**
     * 读取 raw 资源 tnconfig，最后一个字节不计入结果
     */
    @Deprecated
    public static String readRawConfig(Context context) {
        if (context == null || context.getResources() == null) {
            return "";
        }

        InputStream inputStream = context.getResources().openRawResource(AppResIds.StringRes2.tnconfig);
        // The buffer starts at 1024 bytes and doubles when full, so a resource of any size can be
        // read one byte at a time.
        byte[] b = new byte[1024];
        int j = 0;

        try {
            while (true) {
                int buf = inputStream.read();
                if (buf == -1) {
                    break;
                }
                if (j == b.length) {
                    b = Arrays.copyOf(b, b.length * 2);
                }
                b[j] = (byte) buf;
                j++;
            }


        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            // Line breaks and tabs are removed, and the bytes are decoded with the platform
            // default charset. An empty resource leaves j at 0, so --j is -1, the String
            // constructor throws and the method returns "". A read error instead keeps the bytes
            // read up to that point.
            return new String(b, 0, --j).replaceAll("\n|\r|\t", "");
        } catch (Exception e) {
            return "";
        }

    }

}
