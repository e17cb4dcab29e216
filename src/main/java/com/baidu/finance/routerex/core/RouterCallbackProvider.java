/*
 * Supplies a RouterCallback instance through a single factory method.
 */
package com.baidu.finance.routerex.core;

/**
 * 服务提供者约定
 *
 */
public interface RouterCallbackProvider {

    RouterCallback provideRouterCallback();
}
