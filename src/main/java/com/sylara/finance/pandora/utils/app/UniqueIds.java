/*
 * Gives out increasing int ids starting at 1, and the atomic counter keeps concurrent calls
 * distinct.
 */
package com.sylara.finance.pandora.utils.app;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueIds {

    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextId() {
        return counter.getAndIncrement();
    }
}
