/*
 * Root exception type here; it extends Throwable directly, so catching Exception does not catch
 * it.
 */
package com.baidu.finance.crab;

/**
 * 异常基类
 */
public class CrabException extends Throwable {

    public CrabException(Throwable ex) {
        super(ex);
    }
}
