package io.obdavia.club.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.obdavia.ResourceIds9

class ClubNavigation {
    companion object {
        /**
         * A new ActionOnlyNavDirections is built on every read.
         */
        val registerAction: NavDirections
            get() = ActionOnlyNavDirections(ResourceIds9.action_overview_to_register)
    }
}
