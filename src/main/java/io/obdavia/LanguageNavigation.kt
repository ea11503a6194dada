package io.obdavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Where the service ticket flow goes once the ticket's language is set: to the choice among the
 * user's devices or to the product list.
 */
class LanguageNavigation {
    object Destinations {
        fun toDevices(): NavDirections = ActionOnlyNavDirections(R.id.createServiceTicketSelectNukiDeviceFragment)

        fun toProducts(): NavDirections = ActionOnlyNavDirections(R.id.createServiceTicketSelectProductFragment)
    }
}
