/*
 * Exposes one fixed scrim style value, which is always ScrimStyleType.Scrim.
 */
package io.obdavia

object ScrimStyleHolder {

    val scrimStyle: ScrimStyleType = ScrimStyleType.Scrim
}
