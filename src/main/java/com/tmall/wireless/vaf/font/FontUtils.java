/*
 * Gives out typefaces from the app's font assets, plus fixed font-name strings. Each typeface is
 * fetched through FontFactory on first request and then held in its own static field. init must
 * run first, because the getters pass the stored Application as the context. With none stored,
 * FontFactory's lookup fails inside its try and returns null, which leaves the field null so a
 * later call retries.
 */
package com.tmall.wireless.vaf.font;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Typeface helper
 *
 */

public class FontUtils {

    private static Application application;
    private static Typeface dinAlternate;
    private static Typeface dinAlternateBold;
    private static Typeface dinRegular;
    private static Typeface dinBold;

    public static void init(Application application) {
        FontUtils.application = application;
    }

    public static Typeface getDinAlternateBold() {
        if (dinAlternateBold == null) {
            dinAlternateBold = FontFactory.getTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return dinAlternateBold;
    }

    public static Typeface getDinMedium() {
        if (dinAlternate == null) {
            // Loads the same Bold asset as the other bold getters, and FontFactory's map hands
            // back one shared Typeface.
            dinAlternate = FontFactory.getTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return dinAlternate;
    }

    public static Typeface getDinRegular() {
        if (dinRegular == null) {
            dinRegular = FontFactory.getTypeface(application, "fonts/FDCfont-Regular.ttf");
        }
        return dinRegular;
    }

    public static Typeface getDinBold() {
        if (dinBold == null) {
            dinBold = FontFactory.getTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return dinBold;
    }

    /**
     * Exact, case-sensitive match on two names; a null argument throws NullPointerException.
     */
    public static boolean isBoldName(String remoteFileName) {
        return remoteFileName.equals("PingFangSC-Medium") || remoteFileName.equals("PingFangSC-Semibold");
    }

    public static String getDINMediumName() {
        return "DIN-Medium";
    }

    public static String getFDCBoldName() {
        return "FDCfont-Bold";
    }

    public static String getFDCRegularName() {
        return "FDCfont-Regular";
    }
}
