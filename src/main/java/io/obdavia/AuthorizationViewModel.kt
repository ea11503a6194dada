package io.obdavia

import io.obdavia.wearable.service.GarminService

class AuthorizationViewModel : BaseViewModel() {

    lateinit var serviceBinder: GarminService.GarminServiceBinder

    private var authorizations = mutableListOf<Authorization>()

    val hasAuthorizations = MutableLiveData2<Boolean>()

    fun addAuthorization(authorization: Authorization) {
        // keeps at most three distinct authorizations
        if (!authorizations.contains(authorization) && authorizations.size < 3) {
            authorizations.add(authorization)
        }
        // Set to true even when the list was full or already held this authorization.
        hasAuthorizations.setValue(true)
    }

    fun getAuthorizationIds(): String {
        return authorizations.joinToString(",") {
            it.nukiId.toString()
        }
    }

    /**
     * Counts ids registered with the service, not the local list, so it can go negative if the
     * service holds more than three.
     */
    fun getRemainingSlots() = 3 - serviceBinder.getService().pairedNukiIds().size

    // devices that are not yet registered with the service
    fun getUnregisteredDevices(supportedDevices: List<Authorization>): List<Authorization> {
        return supportedDevices.filter {
            // Registered ids are compared by nukiId, the same value
            // getAuthorizationIds joins.
            !serviceBinder.getService().pairedNukiIds().contains(it.nukiId)
        }
    }

    fun removeAuthorization(authorization: Authorization) {
        authorizations.remove(authorization)
        // Only the last removal clears the flag; removing an absent authorization leaves it
        // unchanged.
        if (authorizations.size == 0) {
            hasAuthorizations.setValue(false)
        }
    }

    /** The smart locks that can take an external door sensor and already have one paired. */
    fun getPairedAuthorizations(): List<Authorization> =
        AuthorizationStore.getAllSorted(true).filter { it.supportsExternalDoorSensor() && it.isDoorSensorPaired }

    /** The smart locks that can take an external door sensor but have none paired yet. */
    fun getUnpairedAuthorizations(): List<Authorization> =
        AuthorizationStore.getAllSorted(true).filter { it.supportsExternalDoorSensor() && !it.isDoorSensorPaired }
}
