/*
 * Chooses between two logging start-ups. initialize loads the persisted dp_switch flag (default
 * true) into dpSwitch. dispatch then calls StatLogger.start when the flag is true and
 * StatLogManager.init otherwise.
 */
package com.sylara.finance.app.component.mtj.core;

import android.content.Context;

import home.cards.CommonConfig;
import home.cards.StatInfo;
import home.cards.StatLogManager;
import home.cards.StatLogger;

public class DpSwitchDispatcher {
    public static boolean dpSwitch = true;

    public static void initialize(Context context, StatInfo info) {
        dpSwitch = CommonConfig.getInstance().getBoolean("dp_switch", true);
        dispatch(context, info);
    }

    /**
     * Only persists the value; dpSwitch and the chosen logger change at the next initialize call.
     */
    public static void setDpSwitch(boolean switchValue) {
        CommonConfig.getInstance().putBoolean("dp_switch", switchValue);
    }

    private static void dispatch(Context context, StatInfo info) {
        if (dpSwitch) {
            StatLogger.start(info, context);
        } else {
            StatLogManager.init(context, info);
        }
    }
}
