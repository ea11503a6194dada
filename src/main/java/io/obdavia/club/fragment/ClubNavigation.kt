package io.obdavia.club.fragment

import io.obdavia.ActionWithId
import io.obdavia.NavDirections
import io.obdavia.ResourceIds9

class ClubNavigation {
    companion object {
        /**
         * A new ActionWithId is built on every read.
         */
        val registerAction: NavDirections
            get() = ActionWithId(ResourceIds9.action_overview_to_register)
    }
}
