/*
 * Chooses the text and button behavior for the Matter code scan screen. publishAction posts one
 * UiData through actionData, and its button lambda later reports what to do through a one-time
 * event: postHub, openAddDeviceScan or showProgress. With a hub the screen shows completion text
 * whose button passes that hub on; without one it shows scan instructions whose button opens an
 * external add-device scan link for the tap-to-unlock origin, or otherwise shows progress.
 */
package io.obdavia.matter.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.AuthRepository3
import io.obdavia.BaseViewModel
import io.obdavia.Hub
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.EventLiveData
import io.obdavia.R
import io.obdavia.SchedulerProvider2
import io.obdavia.TextResource
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MatterScanCodeViewModel(
    private val schedulerProvider: SchedulerProvider2,
    private val keyturnerService: KeyturnerService,
    private val authRepo: AuthRepository3,
) : BaseViewModel() {

    /**
     * buttonText is a string resource id, and buttonAction is built per call to publishAction, so
     * it keeps the hub or origin given then.
     */
    data class UiData(
        val title: TextResource?,
        val mainDescription: TextResource,
        val descriptionBottom: TextResource?,
        val zendeskArticleId: Long,
        val buttonText: Int,
        val buttonAction: () -> Unit
    )

    private val actionEvent = MutableLiveData2<UiData>()
    val actionData: LiveData<UiData> = actionEvent
    // One-time events: the screen takes each once (getContentIfNotHandled).
    val progressVisible = EventLiveData<Boolean>()
    val urlEvent = EventLiveData<String>()
    val hubEvent = EventLiveData<Hub>()
    private val logger: Logger = TaggedLogger.getLogger(MatterScanCodeViewModel::class.java, "ui")


    fun publishAction(callAction: MatterConfigurationActivityViewModel.FlowOrigin?, hub: Hub?) {
        // A hub takes precedence: callAction is ignored whenever a hub is passed.
        if (hub != null) {
            actionEvent.post(UiData(title = TextResource(R.string.matter_configuration_scan_code_title_complete), mainDescription = TextResource(R.string.matter_configuration_scan_code_description_complete), descriptionBottom = null, zendeskArticleId = 15960705302801, buttonText = R.string.matter_configuration_list_continue, buttonAction = { postHub(hub) }))
        } else {
            // A null origin counts as not tap-to-unlock, so it gets the progress button.
            val tapToUnlock = callAction == MatterConfigurationActivityViewModel.FlowOrigin.TAP_TO_UNLOCK
            val buttonAction: () -> Unit = if (tapToUnlock) { { openAddDeviceScan() } } else { { showProgress() } }
            // Only this branch sets a bottom description, marked as HTML, and the button label
            // follows the same tap-to-unlock choice as the action.
            actionEvent.post(UiData(title = null, mainDescription = TextResource(R.string.matter_configuration_scan_code_description), descriptionBottom = TextResource(R.string.matter_configuration_scan_code_description_bottom, isHtml = true), zendeskArticleId = 15960705302801, buttonText = if (tapToUnlock) { R.string.qr_scan_title } else { R.string.matter_configuration_scan_code_button }, buttonAction = buttonAction))
        }
    }

    fun postHub(hub: Hub) {
        hubEvent.postValue(hub)
    }

    fun openAddDeviceScan() {
        urlEvent.postValue("https://www.smartthings.com/applink?action=add_device_scan_qr&brandType=all&qrPageType=matter")
    }

    fun showProgress() {
        progressVisible.postValue(true)
    }

    /**
     * Only logs at debug level; this view model holds no subscriptions to clear.
     */
    override fun onCleared() {
        if (logger.isDebugEnabled) logger.debug("onCleared")
    }
}
