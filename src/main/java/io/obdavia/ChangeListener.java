/*
 * Single-method callback that takes a boolean value.
 */
package io.obdavia;

public interface ChangeListener {
    void onChanged(boolean value);
}
