/*
 * Lists the screen kinds: a battery screen, or no screen.
 */
package io.obdavia

enum class ScreenKind { BATTERY_SCREEN, NONE }
