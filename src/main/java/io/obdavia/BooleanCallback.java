/*
 * Single-method callback that receives one boolean result.
 */
package io.obdavia;

public interface BooleanCallback {

    void onValue(boolean value);
}
