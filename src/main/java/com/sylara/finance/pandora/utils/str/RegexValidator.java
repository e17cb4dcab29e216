package com.sylara.finance.pandora.utils.str;

import java.util.regex.Pattern;

/**
 * Tells whether a whole text matches a regular expression.
 */
public class RegexValidator {
    private final Pattern pattern;

    public RegexValidator(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean isValid(String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
