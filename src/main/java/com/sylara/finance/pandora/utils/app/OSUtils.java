/*
 * Works out which vendor Android build the device runs by reading build.prop from the system root
 * once, during class initialization, and caching the matching ROM constant. Vendor-specific
 * property keys are tested in a fixed else-if order, and the first match wins. For several vendors
 * the version text is parsed into a version string and a leading integer base version. These
 * values are stored on the enum constant itself, so they are process-wide and are read back
 * through getRom. If the file cannot be opened or loaded, the result stays Other.
 */
package com.sylara.finance.pandora.utils.app;

import android.os.Environment;
import android.text.TextUtils;

import home.cards.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: OS Utils
 */
public class OSUtils {


    /**
     * Returns the value computed at class load, so repeated calls never read build.prop again.
     */
    public static ROM getRom() {
        return currentRom;
    }

    /**
     * Each constant holds a mutable version and base version that stay null and -1 unless
     * detection parsed them. The setters are package-private, so only this package can change
     * them.
     */
    public enum ROM {
        MIUI, Flyme, EMUI, ColorOS, FuntouchOS, SmartisanOS, EUI, Sense, AmigoOS, _360OS,
        NubiaUI, H2OS, YunOS, YuLong, SamSung, Sony, Lenovo, LG, Google, Other;
        private String version;
        /**
         * -1 means no numeric major version was found.
         */
        private int baseVersion = -1;

        public int getBaseVersion() {
            return baseVersion;
        }

        void setBaseVersion(int baseVersion) {
            this.baseVersion = baseVersion;
        }

        public String getVersion() {
            return version;
        }

        void setVersion(String version) {
            this.version = version;
        }
    }

    private static final ROM currentRom;

    static {
        // Runs once on whichever thread first touches OSUtils, and that thread pays for the file
        // read.
        currentRom = detectRom();
    }

    private static ROM detectRom() {
        ROM rom = ROM.Other;
        FileInputStream inputStream = null;
        try {
            Properties prop = new Properties();
            // Environment.getRootDirectory() is the system partition, typically /system.
            inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(inputStream);
            // prop.load runs before any key test, so an IOException always leaves rom as Other.
            // The vendor branches are tried in this order, and only the last three fall back to
            // generic keys.
            if (prop.containsKey("ro.miui.ui.version.name")
                    || prop.containsKey("ro.miui.ui.version.code")) {
                rom = ROM.MIUI;
                if (prop.containsKey("ro.miui.ui.version.name")) {
                    String romName = prop.getProperty("ro.miui.ui.version.name");
                    // Example: 'V12' matches, splitting on [Vv] gives ['', '12'], and the base
                    // version is 12. A value like 'V12.5' fails the pattern and the base version
                    // stays -1.
                    if (!TextUtils.isEmpty(romName) && romName.matches("[Vv]\\d+")) {
                        try {
                            rom.setBaseVersion(Integer.parseInt(romName.split("[Vv]")[1]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
                if (prop.containsKey("ro.build.version.incremental")) {
                    String romName = prop.getProperty("ro.build.version.incremental");
                    // Accepted only if it is digits and dots, such as '9.8.1'. A tag with letters
                    // leaves version null, and no base version is taken from it.
                    if (!TextUtils.isEmpty(romName) && romName.matches("[\\d.]+")) {
                        rom.setVersion(romName);
                    }
                }
            } else if (prop.containsKey("ro.build.version.emui")
                    || prop.containsKey("ro.build.hw_emui_api_level")
                    || prop.containsKey("ro.confg.hw_systemversion")) {
                rom = ROM.EMUI;
                if (prop.containsKey("ro.build.version.emui")) {
                    String romName = prop.getProperty("ro.build.version.emui");
                    // Example: 'EmotionUI_10.1.0' gives version '10.1.0' and base 10.
                    Pattern p = Pattern.compile("EmotionUI_([\\d.]+)");
                    Matcher m = p.matcher(romName);
                    if (!TextUtils.isEmpty(romName) && m.find()) {
                        try {
                            romName = m.group(1);
                            rom.setVersion(romName);
                            // setVersion runs before the parse, so if parsing throws
                            // NumberFormatException the version string is kept and only the base
                            // version stays -1.
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.meizu.setupwizard.flyme")
                    || prop.containsKey("ro.flyme.published")) {
                rom = ROM.Flyme;
                if (prop.containsKey("ro.build.display.id")) {
                    String romName = prop.getProperty("ro.build.display.id");
                    Pattern p = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*");
                    Matcher m = p.matcher(romName);
                    if (!TextUtils.isEmpty(romName) && m.find()) {
                        try {
                            romName = m.group(1);
                            rom.setVersion(romName);
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.oppo.theme.version")
                    || prop.containsKey("ro.oppo.version")
                    || prop.containsKey("ro.rom.different.version")) {
                rom = ROM.ColorOS;
                if (prop.containsKey("ro.rom.different.version")) {
                    String romName = prop.getProperty("ro.rom.different.version");
                    // Example: 'ColorOS7.1' gives version '7.1' and base 7. Any character between
                    // 'ColorOS' and the digits makes find fail, which leaves both fields unset.
                    Pattern p = Pattern.compile("ColorOS([\\d.]+)");
                    Matcher m = p.matcher(romName);
                    if (!TextUtils.isEmpty(romName) && m.find()) {
                        try {
                            romName = m.group(1);
                            rom.setVersion(romName);
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.vivo.os.name")
                    || prop.containsKey("ro.vivo.os.version")
                    || prop.containsKey("ro.vivo.os.build.display.id")) {
                rom = ROM.FuntouchOS;
                if (prop.containsKey("ro.vivo.os.version")) {
                    String romName = prop.getProperty("ro.vivo.os.version");
                    // Example: '9.2' gives version '9.2' and base 9.
                    if (!TextUtils.isEmpty(romName) && romName.matches("[\\d.]+")) {
                        try {
                            rom.setVersion(romName);
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.letv.release.version")
                    || prop.containsKey("ro.product.letv_name")
                    || prop.containsKey("ro.product.letv_model")) {
                rom = ROM.EUI;
                if (prop.containsKey("ro.letv.release.version")) {
                    String romName = prop.getProperty("ro.letv.release.version");
                    // find takes the first run of digits and dots anywhere in the value, so
                    // '5.9.020S' gives '5.9.020' and base 5.
                    Pattern p = Pattern.compile("([\\d.]+)[^\\d]*");
                    Matcher m = p.matcher(romName);
                    if (!TextUtils.isEmpty(romName) && m.find()) {
                        try {
                            romName = m.group(1);
                            rom.setVersion(romName);
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.gn.gnromvernumber")
                    || prop.containsKey("ro.gn.amigo.systemui.support")) {
                rom = ROM.AmigoOS;
                if (prop.containsKey("ro.build.display.id")) {
                    String romName = prop.getProperty("ro.build.display.id");
                    // Example: 'amigo3.5.1' gives base 3. The match is case-sensitive, so 'Amigo'
                    // does not match.
                    Pattern p = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*");
                    Matcher m = p.matcher(romName);
                    if (!TextUtils.isEmpty(romName) && m.find()) {
                        try {
                            romName = m.group(1);
                            rom.setVersion(romName);
                            rom.setBaseVersion(Integer.parseInt(romName.split("\\.")[0]));
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            } else if (prop.containsKey("ro.sony.irremote.protocol_type")
                    || prop.containsKey("ro.sony.fota.encrypteddata")) {
                // Sony, YuLong, Sense, LG and Lenovo are identified by key presence only, and
                // their version fields stay unset.
                rom = ROM.Sony;
            } else if (prop.containsKey("ro.yulong.version.release")
                    || prop.containsKey("ro.yulong.version.tag")) {
                rom = ROM.YuLong;
            } else if (prop.containsKey("htc.build.stage")
                    || prop.containsKey("ro.htc.bluetooth.sap")) {
                rom = ROM.Sense;
            } else if (prop.containsKey("ro.lge.swversion")
                    || prop.containsKey("ro.lge.swversion_short")
                    || prop.containsKey("ro.lge.factoryversion")) {
                rom = ROM.LG;
            } else if (prop.containsKey("ro.lenovo.device")
                    || prop.containsKey("ro.lenovo.platform")
                    || prop.containsKey("ro.lenovo.adb")) {
                rom = ROM.Lenovo;
            } else if (prop.containsKey("ro.build.display.id")) {
                String romName = prop.getProperty("ro.build.display.id");

                if (!TextUtils.isEmpty(romName)) {
                    if (romName.contains("Flyme")) {
                        rom = ROM.Flyme;
                    } else if (romName.contains("amigo")) {
                        rom = ROM.AmigoOS;
                    }
                }
            } else if (prop.containsKey("ro.build.version.base_os")) {
                String romName = prop.getProperty("ro.build.version.base_os");
                if (!TextUtils.isEmpty(romName)) {
                    // Both substring tests are case-sensitive: 'OPPO' is uppercase and 'samsung'
                    // is lowercase.
                    if (romName.contains("OPPO")) {
                        rom = ROM.ColorOS;
                    } else if (romName.contains("samsung")) {
                        rom = ROM.SamSung;
                    }
                }
            } else if (prop.containsKey("ro.com.google.clientidbase")) {

                String romName = prop.getProperty("ro.com.google.clientidbase");

                switch (romName) {
                    case "android-gionee":
                        rom = ROM.AmigoOS;
                        break;
                    case "android-htc-rev":
                        rom = ROM.Sense;
                        break;
                    case "android-lenovo":
                        rom = ROM.Lenovo;
                        break;
                    case "android-samsung":
                        rom = ROM.SamSung;
                        break;
                    case "android-coolpad":
                        rom = ROM.YuLong;
                        break;
                    case "android-oppo":
                        rom = ROM.ColorOS;
                        break;
                    case "android-vivo":
                        rom = ROM.FuntouchOS;
                        break;
                    case "android-xiaomi":
                        rom = ROM.MIUI;
                        break;
                    case "android-sonyericsson":
                        rom = ROM.Sony;
                        break;
                    // An unrecognised client id base leaves rom as Other.
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            AppLog.logException(e);
        } finally {
            // Closing in finally covers both a successful and a failed load. A null stream means
            // the open itself failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
        return rom;
    }
}
