/*
 * Holds fob setup and settings state for screens. Private mutable holders take updates through
 * setter methods, and the read-only LiveData getters at the end expose those same objects to
 * observers. Settings correctness is posted as a one-shot event, while firmware, authorization and
 * destination are pushed as values. A step enum picks a label resource, and an optional UTM tag
 * shapes the web shop link.
 */
package io.obdavia.fob

import androidx.lifecycle.LiveData
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.BaseViewModel
import io.obdavia.CommunicationHelper
import io.obdavia.Event2
import io.obdavia.EventLiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.ResourceIds9
import io.obdavia.UrlBuilder
import io.obdavia.data.Firmware

class FobViewModel : BaseViewModel() {


  /**
   * Stays 0 until a caller sets it, and is sent with every add-fob analytics event.
   */
  var fobId: Int = 0

  /**
   * Exposed as LiveData of Event2, so each correctness result is wrapped as an event for
   * observers.
   */
  private val mutableSettingsCorrect = EventLiveData<Boolean>()
  private val mutableFirmware = MutableLiveData2<Firmware>()
  private val mutableAuthorizations = MutableLiveData2<CommunicationHelper>()
  private val mutableDestination = MutableLiveData2<Destination>()
  enum class Destination {
    INITIAL,
    PAIRING,
    PAIRING_FAILED,
    MAIN,
    DEVICE_PAIRING_LIST,
    DEVICE_PAIRING,
    FOB_NAME_CHANGE,
    FOB_NAME_CHANGE_BACK,
    FOB_SETTINGS,
    FACTORY_RESET,
    FIRMWARE_UPDATE_INITIAL,
    FIRMWARE_CHECK,
    FIRMWARE_UPDATE_REQUIRED
  }

  var step = FobViewModel.SetupStep.SETUP
  enum class SetupStep {
    SETUP,
    FOB_SETTINGS,
    PAIR_FOB_WITH_DEVICE,
    CHECKLIST
  }
  /**
   * SETUP, PAIR_FOB_WITH_DEVICE and CHECKLIST yield the setup label, so only FOB_SETTINGS yields
   * the settings label.
   */
  val stepLabelRes: Int
    get() {
      if (step === FobViewModel.SetupStep.SETUP || step === FobViewModel.SetupStep.PAIR_FOB_WITH_DEVICE || step === FobViewModel.SetupStep.CHECKLIST) {
        return ResourceIds9.setupStepLabel
      } else {
        return ResourceIds9.settingsStepLabel
      }
    }
  fun navigateTo(destination: Destination) = mutableDestination.send(destination)
  fun setSettingsCorrect(settingsCorrect: Boolean) = mutableSettingsCorrect.postEvent(settingsCorrect)
  fun setFirmware(firmware: Firmware) = mutableFirmware.update(firmware)
  fun setAuthorization(authorization: CommunicationHelper) = mutableAuthorizations.update(authorization)

  fun trackAddFob(wasSkipped: Boolean) = Analytics.track(fobId, AnalyticsEvent2.ADD_FOB, wasSkipped)

  var utmSource: UtmContent? = UtmContent.DEFAULT

  fun buildWebShopUrl(fobWebShopBaseUrl: String): String {
    // Copied to a local so the null check and the later use read the same value even if the
    // property is reassigned.
    val utmSource = utmSource
    return if (utmSource != null) UrlBuilder.withUtmContent(fobWebShopBaseUrl, utmSource.utmContent) else fobWebShopBaseUrl
  }

  enum class UtmContent(val utmContent: String) {
    MANAGE_DEVICES("fob-manage-devices"),
    ADMIN_SETTINGS("fob-admin-settings"),
    DEFAULT("")
  }

  val settingsCorrect: LiveData<Event2<Boolean>>
    get() = mutableSettingsCorrect
  val firmware: LiveData<Firmware>
    get() = mutableFirmware
  val authorizations: LiveData<CommunicationHelper>
    get() = mutableAuthorizations
  val destination: LiveData<Destination>
    get() = mutableDestination
}
