package io.obdavia

import androidx.compose.runtime.DoubleState
import androidx.compose.runtime.MutableState

/**
 * A [MutableState] holding a [Double], read through [doubleValue].
 */
public interface DoubleMutableState : DoubleState, MutableState<Double> {
  /**
   * Reads go through doubleValue and writes through updateDoubleValue, so both stay in sync for
   * implementers.
   */
  override var value: Double
    get() = doubleValue
    set(value) {
      updateDoubleValue(value)
    }

  override val doubleValue: Double

  /**
   * Stores [value] through [setRawDoubleValue].
   */
  public fun updateDoubleValue(value: Double) {
    // setRawDoubleValue is the only abstract write; overriding this method changes how every
    // assignment is stored.
    setRawDoubleValue(value)
  }

  public fun setRawDoubleValue(value: Double)
}
