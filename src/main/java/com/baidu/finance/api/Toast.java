/*
 * Runtime method annotation carrying two integer arrays, codes and extraCodes, each defaulting to
 * a single zero.
 */
package com.baidu.finance.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Toast {

    int[] codes() default {0};

    int[] extraCodes() default {0};

}
