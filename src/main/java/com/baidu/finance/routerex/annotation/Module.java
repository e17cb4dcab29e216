/*
 * Marker annotation with class-file retention and no target restriction.
 */
package com.baidu.finance.routerex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Module {

}
