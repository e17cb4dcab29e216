/*
 * Names fragment lifecycle stages from ATTACH to DETACH, plus an INVISIBLE event.
 */
package com.sylara.finance.pandora.rxlifecycle;

public enum FragmentEvent {
	ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH, INVISIBLE
}
