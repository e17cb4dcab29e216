// Stand-in for the Baidu passport SDK's plugin event center: the phases of a request that plugins may hear of.
package com.baidu.sapi2.passhost.pluginsdk.service;

public interface IEventCenterService {

    class EventResult {

        public enum PHASE {
            START,
            FINISH,
            SUCCESS,
            FAILURE
        }
    }
}
