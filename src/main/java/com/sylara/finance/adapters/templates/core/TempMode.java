/*
 * Field annotation kept at run time for reflection, carrying a required mode and a child mode that
 * defaults to 0.
 */
package com.sylara.finance.adapters.templates.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempMode {
    // 当前模式
    int mode();

    // 子模式
    int childMode() default 0;
}
