/*
 * Member-less method annotation retained at runtime, so its presence can be checked by reflection
 * on the annotated method.
 */
package com.sylara.finance.app.component.http.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface External {
}
