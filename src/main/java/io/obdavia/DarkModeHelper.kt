/*
 * Opts the given view out of the platform's automatic force-dark recoloring.
 */
package io.obdavia

import android.view.View

object DarkModeHelper {

    fun disableForceDark(content: View) {
        content.setForceDarkAllowed(false)
    }

}
