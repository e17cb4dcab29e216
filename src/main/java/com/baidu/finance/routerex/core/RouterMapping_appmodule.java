/*
 * Route mapping hook for this module; map is empty and registers nothing.
 */
package com.baidu.finance.routerex.core;

public final class RouterMapping_appmodule {
    final public static void map() {
    }

}
