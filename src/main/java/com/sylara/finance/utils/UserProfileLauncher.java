package com.sylara.finance.utils;

import android.content.Context;

import com.sylara.finance.routerex.core.Routers;

/**
 * Opens the user's profile, the person center, through its route.
 */
public class UserProfileLauncher {

    public static void launch(Context context) {
        Routers.open(context, "bdlicai://finance/person");
    }
}
