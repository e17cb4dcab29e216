/*
 * Runs the four route mapping classes in a fixed order; two of them map nothing.
 */
package com.baidu.finance.routerex.core;

public final class RouterInit {

    public static final void init() {
        RouterMapping_app.map();
        RouterMapping_submodule.map();
        RouterMapping_appmodule.map();
        RouterMapping_investmentmodule.map();
    }
}
