package io.obdavia

import android.os.Bundle

/**
 * Navigation direction made of an int value and a [Bundle].
 */
interface NavDirections {
    /** Returns the int value of this direction */
    fun a(): Int

    /** Returns the [Bundle] of this direction */
    fun c(): Bundle
}
