/*
 * Reports whether the holder's current event is a TerminalEvent.
 */
package io.obdavia

fun EventHolder.isTerminalEvent(): Boolean = this.currentEvent() is TerminalEvent
