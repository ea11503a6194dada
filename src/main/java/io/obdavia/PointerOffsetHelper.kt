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
}
