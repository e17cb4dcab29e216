package com.sylara.finance.rocket.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * The log files written by FileUtils.writeLog.
 */
public class LogFileUtils {

    /**
     * The names of the "fnl_" log files in the app files directory, for openFileInput; empty when
     * there are none.
     */
    public static ArrayList<String> listLogFiles(Context context) {
        ArrayList<String> names = new ArrayList<>();
        String[] files = context.fileList();
        if (files != null) {
            for (String name : files) {
                if (name.startsWith("fnl_")) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
