/*
 * Field annotation kept at run time, listing the template type values that the annotated field
 * supports.
 */
package com.sylara.finance.adapters.templates.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempType {
    // 当前支持的模板类型 type
    int[] type();
}
