/*
 * Marker annotation, recorded in class files, unreadable by runtime reflection.
 */
package com.baidu.finance.routerex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Modules {
}
