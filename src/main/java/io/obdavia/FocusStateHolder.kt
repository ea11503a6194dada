/*
 * Declares two boolean queries about focus: isFocused and getHasFocus.
 */
package io.obdavia

public interface FocusStateHolder {
    public fun isFocused(): Boolean
    public fun getHasFocus(): Boolean
}
