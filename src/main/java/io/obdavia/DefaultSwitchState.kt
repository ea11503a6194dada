/*
 * Single top-level SwitchState, created once, constructed with initiallyOn false.
 */
package io.obdavia

val defaultState = SwitchState(initiallyOn = false)
