/*
 * Holds the outcome of an auto-unlock diagnostic check in mutable fields and turns it, together
 * with a list of authorizations, into a versioned JSON report. generateJson stamps the generation
 * time, writes app and device details from auth, then a block of check flags, then one entry per
 * authorization that is not a ConfigurableAuthorization. Numeric action codes in those entries
 * become names through resolveActionToString, which picks a mapping by Authorization2 variant.
 * hasNoProblems folds the same flags into one pass/fail answer. Every instance shares the
 * companion's date formatter.
 */
package io.obdavia.autounlock.auto_unlock_wizard.model

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationExtensions
import io.obdavia.KnobState
import io.obdavia.RssiSelection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class AutoUnlockReportModel(
  var appVersion: String = "",
  var availableAppVersion: String = "",
  var auth: Authorization? = null,
  var generated: String? = null,
  var firmwareUpToDate: Boolean = false,
  var firmwareVersion: String = "",
  var availableFirmwareVersion: String = "",
  var appUpToDate: Boolean = false,
  var locationUpToDate: Boolean = false,
  var locationSettingsEnabled: Boolean = false,
  var locationPermissionGranted: Boolean = false,
  var mobileDataEnabled: Boolean = true,
  var bluetoothEnabled: Boolean = false,
  var wifiEnabled: Boolean = false,
  var batterySavingsModeDisabled: Boolean? = null,
  var batteryOptimisationDisabled: Boolean? = null,
  var increasedLocationAccuracyActive: Boolean? = null,
  var expertSettingsFinalStateDefault: Boolean = false,
  var expertSettingsPreviousStateDefault: Boolean = false,
  var expertSettingsReset: Boolean = false,
  var reportGenerated: Boolean = false
) {
  companion object {
    /**
     * Shared by every instance; SimpleDateFormat keeps mutable state, so formatTimestamp calls
     * should not run concurrently. Dates are rendered in the default time zone.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
  }

  /**
   * Used when an action is -1, so the name depends on the knob state: LEVER gives UNLOCK, KNOB
   * gives OPEN_DOOR, and any other state gives UNKNOWN.
   */
  private fun resolveDefaultActionToString(knobState: KnobState): String {
    return when (knobState) {
      KnobState.LEVER -> "UNLOCK"
      KnobState.KNOB -> "OPEN_DOOR"
      else -> "UNKNOWN"
    }
  }

  private fun actionToFoundActionString(action: Int, knobState: KnobState): String {
    // -1 stands for the device's default action
    if (action == -1) {
      return resolveDefaultActionToString(knobState)
    }
    // For example, 2 gives LOCK, while an unlisted code such as 7 gives NONE.
    return when (action) {
      1 -> "UNLOCK"
      2 -> "LOCK"
      3 -> "OPEN_DOOR"
      else -> "NONE"
    }
  }

  /**
   * The capability byte limits which actions count. For 0, only -1 or 4 give OPEN. For 2, only -1
   * or 5 give RING_TO_OPEN. Any other value accepts both, and resolves -1 through socketSupport.
   * For example, capability 1, action -1 and socketSupport false give OPEN.
   */
  private fun openerActionToFoundActionString(action: Int, capability: Int, socketSupport: Boolean): String {

    // Only the low byte is compared, so a capability of 258 behaves like 2.
    return when (capability.toByte()) {
      0.toByte() -> {
        if (action == -1 || action == 4) {
          "OPEN"
        } else {
          "NONE"
        }
      }
      2.toByte() -> {
        if (action == -1 || action == 5) {
          "RING_TO_OPEN"
        } else {
          "NONE"
        }
      }
      else -> {
        if (action == -1) {
          if (socketSupport) {
            "RING_TO_OPEN"
          } else {
            "OPEN"
          }
        } else if (action == 4) {
          "OPEN"
        } else if (action == 5) {
          "RING_TO_OPEN"
        } else {
          "NONE"
        }
      }
    }
  }

  /**
   * LockAuthorization takes the opener mapping, with isValidPin standing in as the socket flag.
   * The timed and modern variants use the knob-state mapping. Any other variant yields an empty
   * string.
   */
  private fun resolveActionToString(auth: Authorization, action: Int): String {
    val authorization = Authorization2.create(auth)

    return when (authorization) {
      is Authorization2.LockAuthorization -> {
        openerActionToFoundActionString(action, auth.getCapability(), auth.isValidPin())
      }
      is Authorization2.TimedBaseAuthorization, is Authorization2.ModernAuthorization -> {
        val knobState = auth.knobState
        actionToFoundActionString(action, knobState)
      }
      else -> {
        ""
      }
    }
  }

  @Throws(JSONException::class)
  fun generateJson(deviceList: List<Authorization>, timestamp: Long): JSONObject {
    // The field is overwritten on each call, so it always holds the time of the latest report.
    generated = formatTimestamp(timestamp)

    val report = JSONObject()
    report.put("report_version", 2)
    report.put("generated", generated)
    report.put("app_version", appVersion)

    val device = JSONObject()
    device.put("type", auth?.let { AuthorizationExtensions.typeName(it) })
    // auth must be set before this call, or the !! throws. The id is written as uppercase hex, so
    // 255 becomes "FF".
    device.put("nuki-id", Integer.toHexString(auth?.nukiId!!).uppercase(Locale.getDefault()))
    device.put("fw", firmwareVersion)
    report.put("device", device)

    val reportResult = JSONObject()
    reportResult.put("location_updated", locationUpToDate)
    reportResult.put("location_services", locationSettingsEnabled)
    reportResult.put("app_location_permissions", locationPermissionGranted)
    reportResult.put("bluetooth_enabled", bluetoothEnabled)
    reportResult.put("wifi_enabled", wifiEnabled)
    // The fields record "disabled", so the JSON reports true only when the field is explicitly
    // false. A null field writes false.
    reportResult.put("battery_saving_mode", batterySavingsModeDisabled == false)
    reportResult.put("app_battery_optimisation", batteryOptimisationDisabled == false)
    // This can be null. org.json removes the key on a null put, so an unknown state leaves the key
    // out.
    reportResult.put("increased_location_accuracy", increasedLocationAccuracyActive)
    // This is inverted: it is true when the previous expert state was not the default.
    reportResult.put("expert_settings_changed", !expertSettingsPreviousStateDefault)
    reportResult.put("reset_expert_settings", expertSettingsReset)

    report.put("report_result", reportResult)

    val devices = JSONArray()
    for (auth in deviceList) {

      val authorization = Authorization2.create(auth)
      // Configurable authorizations are left out of the devices array entirely.
      if (authorization is Authorization2.ConfigurableAuthorization) {
        continue
      }
      val rssiSelection = AuthorizationExtensions.rssiSelection(auth)
      val authJson = JSONObject()
      authJson.put("type", AuthorizationExtensions.typeName(auth))
      authJson.put("nuki-id", Integer.toHexString(auth.nukiId).uppercase(Locale.getDefault()))
      authJson.put("geofence_size", auth.getGeofenceSize())
      authJson.put("auto_unlock_enabled", auth.accelerationC())

      authJson.put("auto_unlock_speed", resolveRssiSelectionToString(rssiSelection))
      authJson.put("auto_unlock_active_time", auth.getDeviceScanDurationMinutes())

      // Each stored action code goes through the same variant-based mapping, using this loop's
      // auth rather than the field.
      authJson.put("action_geofence_exit", resolveActionToString(auth, auth.getLastState()))
      authJson.put("action_geofence_enter", resolveActionToString(auth, auth.getPendingState()))
      authJson.put("action_device_found", resolveActionToString(auth, auth.getDeviceFoundAction()))
      authJson.put("action_device_not_found", resolveActionToString(auth, auth.getDeviceNotFoundAction()))

      // A zero timestamp still formats as an epoch date, not as an empty string.
      authJson.put("geofence_exit", formatTimestamp(auth.getLastExitTimestamp()))
      authJson.put("geofence_enter", formatTimestamp(auth.getLastEnterTimestamp()))
      authJson.put("device_found", formatTimestamp(auth.getLastBeaconDiscoveredTimestamp()))
      authJson.put("auto_unlock_completed", formatTimestamp(auth.getAutoUnlockLastTimestamp()))
      authJson.put("auto_unlock_cancel_nearby_devices", auth.isConsiderDevicesNearby())

      devices.put(authJson)
    }

    report.put("devices", devices)

    return report
  }

  /**
   * A null or unlisted selection yields an empty string.
   */
  private fun resolveRssiSelectionToString(sel: RssiSelection?): String {
    return when (sel) {
      RssiSelection.SLIGHT -> {
        "SLIGHTLY_DELAYED"
      }
      RssiSelection.HEAVY -> {
        "SIGNIFICANTLY_DELAYED"
      }
      RssiSelection.NONE -> {
        "NORMAL"
      }
      else -> {
        ""
      }
    }
  }

  private fun formatTimestamp(time: Long): String {
    val date = Date(time)
    return dateFormat.format(date)
  }

  /**
   * Every listed check must pass. The nullable flags must be explicitly true, so an unknown null
   * counts as a problem. Version, up-to-date and reportGenerated fields play no part here.
   */
  fun hasNoProblems(): Boolean {
    return locationSettingsEnabled && locationPermissionGranted && mobileDataEnabled
      && bluetoothEnabled && wifiEnabled
      && batterySavingsModeDisabled == true
      && batteryOptimisationDisabled == true && increasedLocationAccuracyActive == true
      && expertSettingsFinalStateDefault
  }
}
