/*
 * Declares a one-method contract that maps a string to another string.
 */
package com.sylara.finance.widget.password;

public interface TextTransformer {

    String transform(String text);
}
