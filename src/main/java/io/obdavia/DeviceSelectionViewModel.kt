package io.obdavia

import androidx.lifecycle.ViewModel

/** Offers the devices a user can pick from: every stored authorization. */
class DeviceSelectionViewModel : ViewModel() {

    fun getAuthorizations(): List<Authorization> = AuthorizationStore.getAll(false)
}
