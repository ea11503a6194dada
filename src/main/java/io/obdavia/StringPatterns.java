/*
 * Shared regex patterns and a null-or-empty string check.
 */
package io.obdavia;

import java.util.regex.Pattern;

public class StringPatterns {
    public static final Pattern digitsPattern = Pattern.compile("\\d+");
    /**
     * Matches a whole string of one or more dots, digits, ASCII letters, underscores or hyphens.
     */
    public static final Pattern identifierPattern = Pattern.compile("^[.0-9a-zA-Z_-]{1,}$");

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
