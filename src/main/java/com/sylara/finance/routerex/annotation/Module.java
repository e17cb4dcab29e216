/*
 * Marker annotation with no members, kept in class files only.
 */
package com.sylara.finance.routerex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Module {

}
