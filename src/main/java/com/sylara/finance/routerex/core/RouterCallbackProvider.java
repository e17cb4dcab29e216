/*
 * Supplies the RouterCallback instance to use.
 */
package com.sylara.finance.routerex.core;

public interface RouterCallbackProvider {

    RouterCallback provideRouterCallback();
}
