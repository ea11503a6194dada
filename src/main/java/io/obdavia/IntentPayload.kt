package io.obdavia

/** The data an intent of one [LaunchSource] carries (read by [IntentParser]). */
sealed interface IntentPayload

/** A widget button: the device and the lock action it asks for. */
data class WidgetData(val nukiId: Int, val action: Int) : IntentPayload

/** A launcher shortcut of one device. */
data class ShortcutData(val nukiId: Int) : IntentPayload

/** The battery-critical notification of one device. */
data class BatteryData(val nukiId: Int) : IntentPayload

/**
 * A deep link: its command (nuki://COMMAND/… gives the host, nuki://nuki-handler/X/… gives
 * "nuki-handler/X", https://HOST/PATH gives the whole path), the path segments after the command
 * (the whole path for https links) and the query parameters.
 */
data class DeepLinkData(
    val command: String,
    val pathSegments: List<String>,
    val queryParams: Map<String, String>
) : IntentPayload
