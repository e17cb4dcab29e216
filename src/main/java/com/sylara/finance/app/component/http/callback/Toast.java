/*
 * Method annotation retained at runtime that carries two int arrays, errorCodes and silentCodes,
 * each defaulting to a single 0. Their meaning depends on the code that reads the annotation
 * through reflection.
 */
package com.sylara.finance.app.component.http.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Toast {

    int[] errorCodes() default {0};

    int[] silentCodes() default {0};
}
