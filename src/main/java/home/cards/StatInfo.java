/*
 * Mutable holder of the stat identity fields that StatConfigurator.configure fills in.
 */
package home.cards;

public class StatInfo {
    public String channel;

    public String userId;

    public String loginFlag;


    public boolean debugMode;

    public long timestamp;

    public String appVersion;
}
