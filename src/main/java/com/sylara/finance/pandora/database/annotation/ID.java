/*
 * Runtime field marker; TableInfoFactory takes the first such mapped field as the primary key,
 * apart from the ordinary columns.
 */
package com.sylara.finance.pandora.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键，一个表中只能有一个字段 设置为主键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {

    boolean autoIncrement() default false;
}
