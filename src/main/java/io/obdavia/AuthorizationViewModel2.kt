/*
 * Collects up to three distinct authorizations and publishes through hasAuthorizations whether any
 * have been added. Slot counting and filtering use the bound service's paired nukiIds instead of
 * this list. serviceBinder must be assigned before getRemainingSlots or filterUnauthorized is
 * called, or the lateinit access throws.
 */
package io.obdavia

import io.obdavia.wearable.service.HarmonyWearService

class AuthorizationViewModel2: BaseViewModel(){
    var authorizations = mutableListOf<Authorization>()
    val hasAuthorizations = MutableLiveData2<Boolean>()
    lateinit var serviceBinder : HarmonyWearService.LocalBinder

    // At most three authorizations are collected.
    fun addAuthorization(authorization: Authorization) {
        if (!authorizations.contains(element = authorization) && authorizations.size < 3) {
            authorizations.add(authorization)
        }
        // This runs even when the entry was rejected as a duplicate or over the cap.
        hasAuthorizations.setValue(true)
    }

    /**
     * Joins each entry's nukiId, so two entries give "12,34".
     */
    fun getAuthorizationIds() : String {
        return authorizations.joinToString(
            separator = ",",
            transform = { authorization -> authorization.nukiId.toString() }
        )
    }

    fun removeAuthorization(authorization: Authorization) {
        authorizations.remove(element = authorization)
        // False is published only once the list is empty; removing one of several entries leaves
        // the value unchanged.
        if (authorizations.size == 0) {
            hasAuthorizations.setValue(false)
        }
    }

    fun getRemainingSlots(): Int {
        // With two paired ids this returns 1.
        return 3 - serviceBinder.service.pairedNukiIds.size
    }

    fun filterUnauthorized(supportedDevices: List<Authorization>):
            List<Authorization> {
        val unauthorizedDevices = mutableListOf<Authorization>()
        // Keeps the devices whose nukiId is not yet paired, in input order.
        supportedDevices.forEach { device ->
            if (!serviceBinder.service.pairedNukiIds.contains(device.nukiId)) {
                unauthorizedDevices.add(device)
            }
        }
        return unauthorizedDevices
    }
}
