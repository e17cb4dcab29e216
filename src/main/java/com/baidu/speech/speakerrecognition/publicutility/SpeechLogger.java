/*
 * Static logging helpers that write to Logcat and, when a file path is set, also append
 * timestamped lines to a size-capped log file. The one-argument methods build a tag from logTag
 * plus the caller's file and line, then defer to the two-argument forms. The file rotates between
 * the path and the path with "_1", so at most two files exist and the older one is overwritten on
 * each switch.
 */
package com.baidu.speech.speakerrecognition.publicutility;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SpeechLogger {

    private static String logTag = "SpeakerRecognizer";
    /**
     * With the default ERROR level only logE output passes, unless Log.isLoggable allows DEBUG for
     * logTag.
     */
    private static int logLevel = Log.ERROR;
    private static String logFilePath = null;
    private static int logFileMaxSizeMb = 2;
    private static boolean useBackupLogFile = false;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void setLogFile(String filePath) {
        logFilePath = filePath;
    }

    public static void setLogFileMaxSizeInMegabyte(int megabyte) {
        logFileMaxSizeMb = megabyte;
    }

    public static void logV(final String msg) {
        logV(logTag + "|" + getCallerLocation(), msg);
    }

    public static void logD(final String msg) {
        logD(logTag + "|" + getCallerLocation(), msg);
    }

    public static void logI(final String msg) {
        logI(logTag + "|" + getCallerLocation(), msg);
    }

    public static void logW(final String msg) {
        logW(logTag + "|" + getCallerLocation(), msg);
    }

    public static void logE(final String msg) {
        logE(logTag + "|" + getCallerLocation(), msg);
    }

    public static void logV(final String tag, final String msg) {
        // The isLoggable check uses logTag, not the passed tag, so enabling DEBUG for logTag turns
        // on every level at once.
        if (logLevel <= Log.VERBOSE || Log.isLoggable(logTag, Log.DEBUG)) {
            Log.v(tag, msg);
            writeToLogFile(tag + "\t" + msg);
        }
    }

    public static void logD(final String tag, final String msg) {
        if (logLevel <= Log.DEBUG || Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(tag, msg);
            writeToLogFile(tag + "\t" + msg);
        }
    }

    public static void logI(final String tag, final String msg) {
        if (logLevel <= Log.INFO || Log.isLoggable(logTag, Log.DEBUG)) {
            Log.i(tag, msg);
            writeToLogFile(tag + "\t" + msg);
        }
    }

    public static void logW(final String tag, final String msg) {
        if (logLevel <= Log.WARN || Log.isLoggable(logTag, Log.DEBUG)) {
            Log.w(tag, msg);
            writeToLogFile(tag + "\t" + msg);
        }
    }

    public static void logE(final String tag, final String msg) {
        if (logLevel <= Log.ERROR || Log.isLoggable(logTag, Log.DEBUG)) {
            Log.e(tag, msg);
            writeToLogFile(tag + "\t" + msg);
        }
    }

    private static void writeToLogFile(String string) {
        if (null == logFilePath) return;
        // switch between the primary and the "_1" file once the current one reaches the size limit
        if (new File(logFilePath + (useBackupLogFile ? "_1" : "")).length() >= logFileMaxSizeMb * 1024 * 1024) {
            // Flips to the other file and truncates it by opening it with an empty PrintWriter.
            // With the default 2, the limit is 2,097,152 bytes. A missing file has length 0 and
            // never triggers a switch.
            useBackupLogFile = !useBackupLogFile;
            try {
                PrintWriter writer = new PrintWriter(logFilePath + (useBackupLogFile ? "_1" : ""));
                writer.print("");
                writer.close();
            } catch (FileNotFoundException e) {
                // ignore
            }
        }
        BufferedWriter writer = null;
        try {
            // Append mode; each line gets a local-time stamp formatted with Locale.US so digits
            // stay ASCII. Write failures are dropped silently.
            writer = new BufferedWriter(new FileWriter(logFilePath + (useBackupLogFile ? "_1" : ""), true));
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.append(timeStamp + "\t" + string + "\n");
            writer.close();
        } catch (IOException e) {
            // ignore
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private static String getCallerLocation() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-walking frames, this method and the one-argument log wrapper, so
        // it reaches the code that called that wrapper. It is correct only when called directly
        // from those wrappers.
        return traceElements[4].getFileName() + ":" + traceElements[4].getLineNumber();
    }

}
