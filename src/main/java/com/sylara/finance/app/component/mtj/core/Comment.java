/*
 * Field-only marker annotation with SOURCE retention: the compiler discards it, so nothing can
 * read it at runtime.
 */
package com.sylara.finance.app.component.mtj.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface Comment {
}
