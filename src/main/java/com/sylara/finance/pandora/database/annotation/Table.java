package com.sylara.finance.pandora.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被此注解描述的类，将会生成{@link #name()}的数据表
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /**
     * 表名的默认值是 {@link Class#getName()} 中的 '.' 替换为 '_'
     *
     * @return table name
     */
    String name() default "";

    /**
     * 表名是否带有后缀，默认没有，如果带有后缀在{@link #suffix()}描述后缀规则
     *
     * @return 是否有后缀
     */
    boolean withSuffix() default false;

    /**
     * 表名后缀的规则
     *
     * @return suffix rule
     */
    String suffix() default "";
}
