/*
 * Masks strings for logging by replacing every second letter, digit or matching ideograph with
 * '*', and wraps the Android Log error and info calls around that.
 */
package io.obdavia;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogMasking {

    /**
     * Tested one character at a time: it matches a digit, an ASCII letter, '|', or a character
     * from U+4E00 to U+9FA5.
     */
    public static final Pattern characterPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * 隐藏字符串用于显示
     */
    public static String mask(String str) {
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            // Any one-character string becomes a single '*'.
            if (1 == length) return String.valueOf('*');

            StringBuilder hide = new StringBuilder(length);
            for (int i = 0, m = 1; i < length; i++) {
                char c = str.charAt(i);
                if (characterPattern.matcher(String.valueOf(c)).matches()) {
                    // m counts matching characters from 1, so the 2nd, 4th and later even ones are
                    // hidden. For example "ab-cd" becomes "a*-c*", since '-' is kept and not
                    // counted.
                    if (0 == m++ % 2) {
                        c = '*';
                    }
                }
                hide.append(c);
            }
            return hide.toString();
        }
        // Null or empty input is returned unchanged.
        return str;
    }

    public static String concatMasked(String prefix, String value) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(prefix)) builder.append(prefix);
        // The prefix is kept as is and only the value is masked; null or empty parts are skipped.
        if (!TextUtils.isEmpty(value)) builder.append(mask(value));
        return builder.toString();
    }

    public static String maskIfNeeded(String arg, boolean shouldMask) {
        StringBuilder msg = new StringBuilder(512);
        if (!TextUtils.isEmpty(arg)) {
            if (shouldMask) msg.append(mask(arg));
            else msg.append(arg);
        }
        return msg.toString();
    }

    public static void logError(String identifier, String err) {
        if (!TextUtils.isEmpty(err)) {
            // Passes false, so the error text is logged without masking.
            Log.e(identifier, maskIfNeeded(err, false));
        }
    }

    public static void logErrorCombined(String identifier, String prefix, String value) {
        if (!TextUtils.isEmpty(prefix) || !TextUtils.isEmpty(value)) {
            // Logs when either part is non-empty.
            Log.e(identifier, concatMasked(prefix, value));
        }
    }

    public static void logInfo(String identifier, String arg) {
        if (!TextUtils.isEmpty(arg)) {
            Log.i(identifier, maskIfNeeded(arg, false));
        }
    }
}
