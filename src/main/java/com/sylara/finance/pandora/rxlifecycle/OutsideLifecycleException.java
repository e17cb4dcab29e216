/*
 * An IllegalStateException subtype whose only constructor takes a message marked @NonNull.
 */
package com.sylara.finance.pandora.rxlifecycle;

import android.support.annotation.NonNull;

public class OutsideLifecycleException extends IllegalStateException {

	public OutsideLifecycleException(@NonNull String detailMessage) {
		super(detailMessage);
	}
}
