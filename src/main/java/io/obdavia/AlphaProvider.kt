/*
 * Exposes one read-only alpha value for implementers to supply.
 */
package io.obdavia

internal interface AlphaProvider {
  val alpha: Float
}
