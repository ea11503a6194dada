/*
 * Treats a key as typed on its press when it yields a non-control character.
 */
package io.obdavia

import android.view.KeyEvent

fun KeyEvent.isTypedEvent(): Boolean {
    return action == KeyEvent.ACTION_DOWN && !Character.isISOControl(unicodeChar)
}
