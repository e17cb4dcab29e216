package home.cards;

/**
 * One entry of the share panel: its icons, label and channel code. A channel without a gray icon
 * shows the normal icon when disabled.
 */
public class ShareChannel {
    private final int icon;
    private final int grayIcon;
    private final String label;
    private final int type;

    public ShareChannel(int icon, int grayIcon, String label, int type) {
        this.icon = icon;
        this.grayIcon = grayIcon;
        this.label = label;
        this.type = type;
    }

    public ShareChannel(int icon, String label, int type) {
        this(icon, icon, label, type);
    }

    public int getIcon() {
        return icon;
    }

    public int getGrayIcon() {
        return grayIcon;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
