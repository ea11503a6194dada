/*
 * Looks up a single authorization by its id in AuthorizationStore when invoked.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.AuthorizationStore

class GenerateAuthorizationCoroutine(private val id: Int) {
 
 suspend operator fun invoke() = AuthorizationStore.getById(id)
 
}
