/*
 * Field annotation kept at run time, so it can be read by reflection, carrying a mode (default 0)
 * and a style (default 100).
 */
package com.sylara.finance.adapters.templates.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtendAttr {
    // 当前模式
    int mode() default 0;
    // 样式
    int style() default 100;
}
