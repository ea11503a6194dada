/*
 * Builds the list of services offered for one lock and publishes it through a StateFlow. init
 * stores the id and pin, then loads the stored authorization on ioDispatcher, fills in the pin
 * from the keypad type when it is 0, and passes the converted authorization to buildOptions. Each
 * option holds a bound function reference that reads nukiId and pin only when an Intent is
 * requested, so init must run before any option's getIntent is called. If no authorization is
 * found for the id, options stays an empty list.
 */
package io.obdavia.nuki_services.viewmodel

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.DeviceCapabilities
import io.obdavia.R
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NukiServicesViewModel(
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    /**
     * Pairs string resource ids with a function that builds the launch Intent; because options
     * store bound references to this view model, the Intent uses whatever nukiId and pin hold at
     * call time.
     */
    data class NukiServiceOption(@StringRes val title: Int, @StringRes val summary: Int, val getIntent: (Context) -> Intent)

    /**
     * Starts empty and stays empty when init finds no authorization for the id.
     */
    private val optionsState = MutableStateFlow<List<NukiServiceOption>>(emptyList())
    val options: StateFlow<List<NukiServiceOption>> = optionsState.asStateFlow()

    /**
     * Holds -1 until init is called.
     */
    private var nukiId = -1

    /**
     * A value of 0 means no pin was passed; init then replaces it with the authorization's keypad
     * type value.
     */
    private var pin = 0

    private fun getShsIntent(context: Context): Intent {
        return SmartHostingSubscriptionActivity.createIntent(
            context,
            nukiId,
            origin = SmartHostingSubscriptionActivityViewModel.Source.SERVICES
        )
    }

    private fun getGuaranteePlusIntent(context: Context): Intent {
        return GuaranteePlusActivity.createNukiIntent(context, nukiId, pin)
    }

    private fun getRemoteAccessIntent(context: Context): Intent {
        return SmartLockGoRemoteAccessActivity.createIntent(
            context,
            SmartLockGoRemoteAccessActivityViewModel.Role.SERVICES,
            nukiId
        )
    }

    private fun buildOptions(authorization: Authorization2) {
        val nukiServices = mutableListOf<NukiServiceOption>()

        // Only the GO_REMOTE_ACCESS capability adds remote access, and it is placed first in the
        // list; the other two entries are added for every authorization.
        if (DeviceCapabilities.capabilityOf(authorization) == DeviceCapabilities.Capability.GO_REMOTE_ACCESS) {
            nukiServices.add(
                NukiServiceOption(
                    title = R.string.nuki_services_option_remote_access_title,
                    summary = R.string.nuki_services_option_remote_access_summary,
                    getIntent = ::getRemoteAccessIntent
                )
            )
        }

        nukiServices.add(
            NukiServiceOption(
                title = R.string.nuki_services_option_guarantee_plus_title,
                summary = R.string.nuki_services_option_guarantee_plus_summary,
                getIntent = ::getGuaranteePlusIntent
            )
        )
        nukiServices.add(
            NukiServiceOption(
                title = R.string.nuki_services_option_shs_title,
                summary = R.string.nuki_services_option_shs_summary,
                getIntent = ::getShsIntent
            )
        )
        // Emits from a new coroutine in viewModelScope rather than from the caller's ioDispatcher
        // coroutine.
        viewModelScope.launch {
            optionsState.emit(nukiServices)
        }
    }

    fun init(nukiId: Int, pin: Int) {
        this.nukiId = nukiId
        this.pin = pin

        // The lookup runs asynchronously, so init returns before options is filled.
        viewModelScope.launch(ioDispatcher) {
            val authorization = AuthorizationStore.getById(nukiId)
            if (authorization != null) {
                // Reads the field, not the parameter; for example init(5, 0) with a keypad type
                // value of 2 leaves pin at 2 for the Guarantee Plus intent.
                if (this@NukiServicesViewModel.pin == 0) {
                    this@NukiServicesViewModel.pin = authorization.keypadType.value.toInt()
                }
                buildOptions(Authorization2.factory.create(authorization))
            }
        }
    }
}
