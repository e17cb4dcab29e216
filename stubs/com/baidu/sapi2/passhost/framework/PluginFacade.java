// Stand-in for the Baidu passport SDK's plugin host: no plugins are loaded, so events go nowhere.
package com.baidu.sapi2.passhost.framework;

import com.baidu.sapi2.passhost.pluginsdk.service.IEventCenterService;

public class PluginFacade {

    public static void notify(int eventId, IEventCenterService.EventResult.PHASE phase) {
    }
}
