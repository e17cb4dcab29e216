/*
 * Same empty mapping hook called by RouterInit, registering no routes.
 */
package com.baidu.finance.routerex.core;

/**
 * 理财相关业务模块
 *
 */
public final class RouterMapping_investmentmodule {


    final public static void map() {


    }
}
