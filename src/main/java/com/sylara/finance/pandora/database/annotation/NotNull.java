/*
 * Runtime field marker; FieldMapper passes nullable(false) for any field that carries it.
 */
package com.sylara.finance.pandora.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotNull {
}
