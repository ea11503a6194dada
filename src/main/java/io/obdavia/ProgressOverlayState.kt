/*
 * Declares the two states a progress overlay can be in.
 */
package io.obdavia

enum class ProgressOverlayState {
    LOADING, HIDE,
}
