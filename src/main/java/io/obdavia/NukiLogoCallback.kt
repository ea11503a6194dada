/*
 * A listener with a single callback that receives a Boolean focus state.
 */
package io.obdavia

interface NukiLogoCallback {
    fun onNukiLogoFocusChanged(isNukiLogoFocused: Boolean)
}
