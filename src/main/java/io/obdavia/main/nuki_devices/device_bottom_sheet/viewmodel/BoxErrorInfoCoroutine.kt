/*
 * Returns the box error item only when the authorization's permissions report isFromM1, and null
 * otherwise, so callers can treat null as "show no error".
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.ErrorMessageItem

internal class BoxErrorInfoCoroutine(
    val authorization: Authorization2.ConfigurableAuthorization,
    val model: DeviceActionsViewModel
) :  () -> ErrorMessageItem?  {
    override operator fun invoke(): ErrorMessageItem? {
        return if (authorization.permissions.isFromM1) {
            model.errorInfoFactory.box().item()
        } else null
    }
}
