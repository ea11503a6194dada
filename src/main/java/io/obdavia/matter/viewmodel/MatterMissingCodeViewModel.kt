/*
 * Shows the step telling the user a Matter code is missing and lets them open a support ticket for
 * the device. init stores the id and publishes a StepState with an image and a single
 * contact-support button. Pressing the button runs createSupportTicket, which resolves the product
 * name and id string resources for that device on the IO dispatcher. It then sends a
 * SupportTicketConfig through events. init must run before the button is used, because both
 * lookups read the stored id, which is 0 until then.
 */
package io.obdavia.matter.viewmodel

import io.obdavia.ButtonsData
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.FlowComponent
import io.obdavia.ImageComponent
import io.obdavia.R
import io.obdavia.StepState
import io.obdavia.SupportTicketConfig
import io.obdavia.TextResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class MatterMissingCodeViewModel(
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    /**
     * Null until init emits the step, so observers must handle an empty state.
     */
    private val mutableState = MutableStateFlow<StepState?>(null)
    val state = mutableState.asStateFlow()

    /**
     * This flow has no replay or buffer, so emit waits for active collectors, and a config emitted
     * while nobody collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<SupportTicketConfig>()
    val events = mutableEvents.asSharedFlow()
    private var nukiId = 0

    private suspend fun getSupportTicketProductIdForNukiId() = withContext(ioDispatcher) {
        // Authorization2.create is called afresh on each lookup. when takes the first matching
        // branch, so if any of these types are related, branch order decides the resource. Kinds
        // that match no branch fall back to the other id.
        when (val authorization = Authorization2.create(nukiId)) {
            is Authorization2.LockAuthorization -> R.string.support_product_id_lock
            is Authorization2.ModernTrackedAuthorization -> R.string.support_product_id_modern_tracked
            is Authorization2.DoorSensorAuthorization -> R.string.support_product_id_door_sensor
            is Authorization2.ModernLockAuthorization -> R.string.support_product_id_modern_lock
            is Authorization2.DoorSensorAuthorizationAlt ->
                if (authorization.region == Authorization2.RegionalAuthorization.Region.AMERICAS) {
                    R.string.support_product_id_door_sensor_alt_americas
                } else {
                    R.string.support_product_id_door_sensor_alt
                }
            is Authorization2.RegionalAuthorizationEu -> R.string.support_product_id_regional_eu
            else -> R.string.support_product_id_other
        }
    }

    private suspend fun getSupportTicketProductNameForNukiId() = withContext(ioDispatcher) {
        // Same dispatch as the id lookup, but with different types and a different order, so a
        // device's name and id are resolved independently and need not land on matching branches.
        when (val authorization = Authorization2.create(nukiId)) {
            is Authorization2.ModernHandleBaseAuthorization -> R.string.support_product_name_modern_handle_base
            is Authorization2.ModernPairedAuthorization -> R.string.support_product_name_modern_paired
            is Authorization2.ModernOpenAuthorization -> R.string.support_product_name_modern_open
            is Authorization2.DoorSensorAuthorization -> R.string.support_product_name_door_sensor
            is Authorization2.ModernLockAuthorization -> R.string.support_product_name_modern_lock
            is Authorization2.DoorSensorAuthorizationAlt ->
                if (authorization.region == Authorization2.RegionalAuthorization.Region.AMERICAS) {
                    R.string.support_product_name_door_sensor_alt_americas
                } else {
                    R.string.support_product_name_door_sensor_alt
                }
            is Authorization2.LockAuthorization -> R.string.support_product_name_lock
            is Authorization2.ModernTrackedAuthorization -> R.string.support_product_name_modern_tracked
            is Authorization2.RegionalAuthorizationEu -> R.string.support_product_name_regional_eu
            else -> R.string.support_product_name_other
        }
    }

    fun init(nukiId: Int) {
        this.nukiId = nukiId
        viewModelScope.launch {
            mutableState.emit(
                StepState(
                    title = TextResource(R.string.matter_missing_code_title),
                    description = TextResource(R.string.matter_missing_code_description),
                    components = arrayListOf<FlowComponent>(
                        ImageComponent(
                            imageRes = R.drawable.ic_support_background,
                            title = null,
                            contentDescription = TextResource(R.string.matter_missing_code_image_description),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f,
                        )
                    ),
                    buttons = ButtonsData(
                        primary = ButtonResource(
                            text = TextResource(R.string.matter_missing_code_contact_support),
                            onClick = { createSupportTicket() }
                        )
                    )
                )
            )
        }
    }

    private fun createSupportTicket() {
        viewModelScope.launch {
            // Both resources are resolved before the config is built, each switching to
            // ioDispatcher in turn. skipProductSelection is true because the product is already
            // supplied.
            mutableEvents.emit(
                SupportTicketConfig(
                    description = TextResource(R.string.matter_missing_code_support_enquiry),
                    supportTicketProductNameResource = getSupportTicketProductNameForNukiId(),
                    supportTicketProductIdResource = getSupportTicketProductIdForNukiId(),
                    skipProductSelection = true,
                    additionalSupportTags = listOf("error_9")
                )
            )
        }
    }
}
