/*
 * Lazily loads the app's custom fonts through FontCache and keeps each one in a static field.
 * setApplication must run first: until it does, loads fail and return null, and each getter
 * retries on its next call. The remaining methods only return fixed font names or test a family
 * name.
 */
package home.cards;

import android.app.Application;
import android.graphics.Typeface;

/**
 * 当前都使用基本字体:regular&bold
 * <p>
 * bold:fonts/FDCfont-Bold.ttf, regular:fonts/FDCfont-Regular.ttf
 * <p>
 * 不要直接调用FontCache.loadTypeface，请调用这里的getBoldFont/getRegularFont等方法
 */
public class FontManager {

    private static Typeface boldFont, regularFont, boldFontAlt, boldFontOther;
    private static Application application;

    public static void setApplication(Application application) {
        FontManager.application = application;
    }

    public static Typeface getBoldFont() {
        if (boldFont == null) {
            boldFont = FontCache.loadTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return boldFont;
    }

    public static Typeface getBoldFontAlt() {
        if (boldFontAlt == null) {
            // All three bold getters use the same asset path, so once it is cached they return the
            // same Typeface instance.
            boldFontAlt = FontCache.loadTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return boldFontAlt;
    }

    public static Typeface getRegularFont() {
        if (regularFont == null) {
            regularFont = FontCache.loadTypeface(application, "fonts/FDCfont-Regular.ttf");
        }
        return regularFont;
    }

    public static Typeface getBoldFontOther() {
        if (boldFontOther == null) {
            boldFontOther = FontCache.loadTypeface(application, "fonts/FDCfont-Bold.ttf");
        }
        return boldFontOther;
    }

    /**
     * 是否为 PingFang 中粗/半粗字体
     */
    public static boolean isPingFangFont(String fontFamily) {
        // A null fontFamily throws NullPointerException, and only these two exact names match.
        return fontFamily.equals("PingFangSC-Medium") || fontFamily.equals("PingFangSC-Semibold");
    }

    public static String getBoldFontName() {
        return "FDCfont-Bold";
    }

    public static String getRegularFontName() {
        return "FDCfont-Regular";
    }

    public static String getDinFontName() {
        return "DIN-Medium";
    }
}
