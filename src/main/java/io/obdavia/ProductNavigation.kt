package io.obdavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Where the service ticket flow goes once a device or product is chosen: to the ticket's details.
 */
class ProductNavigation {
    object Destinations {
        fun toTicket(): NavDirections = ActionOnlyNavDirections(R.id.createServiceTicketDescriptionFragment)
    }
}
