/*
 * A single method with no arguments and no result, so a lambda or method reference can implement
 * it.
 */
package com.sylara.finance.utils;

public interface Callback2 {
    public void call();
}
