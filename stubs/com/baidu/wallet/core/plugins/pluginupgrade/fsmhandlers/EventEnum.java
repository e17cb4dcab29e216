// Stand-in for the Baidu wallet SDK's plugin upgrade: events of the upgrade state machine.
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

public enum EventEnum {
    EVENT_DOWNLOADCOMPLETE(1);

    private final int value;

    EventEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
