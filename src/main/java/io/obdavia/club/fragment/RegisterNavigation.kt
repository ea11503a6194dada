/*
 * Supplies the two navigation actions used from the register screen: closeAction after the page
 * signals close, and helpAction on back for origins 1 and 3.
 */
package io.obdavia.club.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.obdavia.ResourceIds9

class RegisterNavigation {
    companion object {
        /**
         * Each getter builds a new ActionOnlyNavDirections on every read.
         */
        val closeAction: NavDirections
            get() = ActionOnlyNavDirections(ResourceIds9.action_register_close)
        val helpAction: NavDirections
            get() = ActionOnlyNavDirections(ResourceIds9.action_register_back)
    }
}
