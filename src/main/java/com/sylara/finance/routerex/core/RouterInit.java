/*
 * Single entry point that registers every route by running RouterMapping_app.map.
 */
package com.sylara.finance.routerex.core;

public final class RouterInit {

    public static final void init() {
        RouterMapping_app.map();
    }
}
