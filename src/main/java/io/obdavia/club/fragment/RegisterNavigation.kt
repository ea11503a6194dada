package io.obdavia.club.fragment

import io.obdavia.ActionWithId
import io.obdavia.NavDirections
import io.obdavia.ResourceIds9

class RegisterNavigation {
    companion object {
        /**
         * Each getter builds a new ActionWithId on every read.
         */
        val closeAction: NavDirections
            get() = ActionWithId(ResourceIds9.action_register_close)
        val helpAction: NavDirections
            get() = ActionWithId(ResourceIds9.action_register_back)
    }
}
