/*
 * Computes once, when the view model is created, whether the authorization store is empty or holds
 * no entry that converts to a modern authorization with notUsDeadbolt false. The result is
 * published on devicesInApp, which reads false until then.
 */
package io.obdavia.app_settings.security.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.MutableLiveData2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class SecuritySettingsViewModel(
	private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

	private val mutableDevicesInApp = MutableLiveData2(false)
	val devicesInApp: LiveData<Boolean> = mutableDevicesInApp

	init {
		checkDevicesInApp()
	}

	private fun checkDevicesInApp() {
		viewModelScope.launch(context = ioDispatcher) {
			val occurences = AuthorizationStore.getAll(false).count { auth ->
				val authorization = Authorization2.factory.create(auth)
				authorization is Authorization2.ModernAuthorization && !authorization.notUsDeadbolt
			}

			// An empty store already gives a count of 0, so the isEmpty check alone never changes
			// the result.
			mutableDevicesInApp.value = AuthorizationStore.getAll(false).isEmpty() || occurences == 0
		}
	}
}
