/*
 * Mutable global settings: the app display name plus switches that block HTTP and HTTPS links.
 */
package home.cards;

import com.sylara.finance.app.common.AppFlags;

public class AppSettings {

    public static String appName = "示例钱包";
    public static boolean httpBlocked = !AppFlags.devServer;
    public static boolean httpsBlocked = true;
}
