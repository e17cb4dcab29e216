package unnamed;

/**
 * Per-channel switches of the legacy screens. No channel of this build skips the update check
 * or the bank list.
 */
public class ChannelConfig {

    public static final String[] NO_UPDATE_CHECK_CHANNELS = new String[0];

    public static boolean skipBankList = false;
}
