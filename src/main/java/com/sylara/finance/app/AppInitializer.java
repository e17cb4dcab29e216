/*
 * Startup wiring, run once: installs the default EventBus with the app's and library's generated
 * subscriber indexes, and sets the Glide module's debug mode from the Stetho flag.
 */
package com.sylara.finance.app;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.pandora.glide.FNAppGlideModule;

import home.cards.AppEventBusIndex;
import home.cards.LibEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * app启动需要初始化的东西放在这里
 */
public class AppInitializer {
    public static void init(){
        EventBus.builder().addIndex(new AppEventBusIndex()).addIndex(new LibEventBusIndex()).installDefaultEventBus();

        FNAppGlideModule.setDebug(AppFlags.stethoEnabled);
    }
}
