// Stand-in for the Baidu xray agent's marker annotation: marks a class whose calls pass through the hooks.
package com.baidu.xray.agent.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
