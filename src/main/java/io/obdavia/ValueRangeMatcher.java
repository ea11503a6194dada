/*
 * Holds a string value together with a float range and matches keys against the value.
 */
package io.obdavia;

import androidx.annotation.NonNull;

public class ValueRangeMatcher {
    public final String value;
    public final float maxValue;
    public final float minValue;

    public ValueRangeMatcher(@NonNull String value, float minValue, float maxValue) {
        this.value = value;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Matches case-insensitively and also ignores one trailing carriage return on the value: value
     * "Ab\r" matches key "ab", but a key ending in \r never matches a value without one.
     */
    public boolean matchesIgnoreCase(@NonNull String key) {
         if (value.equalsIgnoreCase(key)) {
             return true;
         }
         if (value.endsWith("\r") && value.substring(0, value.length() - 1).equalsIgnoreCase(key)) {
             return true;
         }
         return false;
    }
}
