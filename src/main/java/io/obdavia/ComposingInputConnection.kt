/*
 * An InputConnection that additionally offers finishComposing.
 */
package io.obdavia

import android.view.inputmethod.InputConnection

interface ComposingInputConnection : InputConnection {
	fun finishComposing()
}
