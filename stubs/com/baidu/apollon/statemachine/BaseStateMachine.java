// Stand-in for the Baidu apollon base SDK's state machine: no wallet plugin upgrade runs here, so no state follows an event.
package com.baidu.apollon.statemachine;

public class BaseStateMachine {

    public interface HandlerAction {

        void execute();
    }

    public void sendEvent(int event) {
    }
}
