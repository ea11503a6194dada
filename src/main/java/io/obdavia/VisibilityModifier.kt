/*
 * A settings builder modifier that holds a single visibility level.
 */
package io.obdavia

data class VisibilityModifier(val visibility: VisibilityLevel) : SettingsBuilder.Modifier
