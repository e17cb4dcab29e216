/*
 * Names activity lifecycle stages, declared in their usual calling order.
 */
package com.sylara.finance.pandora.rxlifecycle;

public enum ActivityEvent {
	CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
