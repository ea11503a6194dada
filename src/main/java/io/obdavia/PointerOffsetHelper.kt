package io.obdavia

import android.view.MotionEvent

internal object PointerOffsetHelper {

  /**
   * Uses raw screen coordinates of the pointer at index, packed into one Long.
   */
  fun getPointerOffset(motionEvent: MotionEvent, index: Int): Long {
    return pack(
      x = motionEvent.getRawX(index),
      y = motionEvent.getRawY(index)
    )
  }

  /** x in the high 32 bits and y in the low 32, as an Offset packs them. */
  private fun pack(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}
