// Stand-in for the Baidu wallet liveness SDK's hidden string table: its contents are not available here, so no entry is given.
package com.baidu.wallet.livenessidentifyauth.util;

public class StringTable {

    public static String getString(int id) {
        return null;
    }
}
