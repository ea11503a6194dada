package io.obdavia

import android.content.Context
import io.obdavia.help.ui.activity.CreateServiceTicketActivity

/**
 * Takes the user to support about a failing device: a service ticket whose description carries
 * the device id, the error code and the firmware version, so support can tell which device failed.
 */
class SettingsNavigator {

    fun openSettings(context: Context, nukiId: Int, errorCode: Int, firmwareVersion: String?) {
        val config = SupportTicketConfig(
            description = TextResource(
                R.string.support_ticket_device_error_description,
                listOf(nukiId.toNukiIdString(), errorCode, firmwareVersion ?: "")
            )
        )
        context.startActivity(CreateServiceTicketActivity.createIntent(context, config))
    }
}
