/*
 * Marker annotation for fields, kept in class files but not visible through runtime reflection.
 */
package com.baidu.finance.routerex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface IntentParam {

}
