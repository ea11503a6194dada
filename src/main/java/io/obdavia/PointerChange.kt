/*
 * Holds two mutable flags set from the constructor: positionChange and downChange.
 */
package io.obdavia

@InjectedViewModel
class PointerChange(
    positionChange: Boolean,
    downChange: Boolean
) {
    var positionChange = positionChange
    var downChange = downChange
}
