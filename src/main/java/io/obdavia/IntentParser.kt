package io.obdavia

import android.content.Intent
import android.net.Uri

/**
 * Reads what an intent that starts the main screen asks for: the extras of widgets
 * (NukiWidgetUpdater.createActionIntent), shortcuts and notifications (MainActivity.createIntent,
 * FenceServiceV2) and the deep link in its data.
 */
object IntentParser {

    private const val EXTRA_NUKI_ID = "nukiId"
    private const val EXTRA_WIDGET_ACTION = "widgetLockAction"
    private const val HANDLER = "nuki-handler"

    fun parse(intent: Intent): List<ParsedIntent> {
        val result = mutableListOf<ParsedIntent>()
        if (intent.getBooleanExtra("showAUBackgroundLocationDialog", false)) {
            result.add(ParsedIntent(LaunchSource.NOTIFICATION_LOCATION_PERMISSION))
        }
        if (intent.getBooleanExtra("showAUARDialog", false)) {
            result.add(ParsedIntent(LaunchSource.NOTIFICATION_ACTIVITY_RECOGNITION_PERMISSION))
        }
        if (intent.getBooleanExtra("showAUV2InfoDialog", false)) {
            result.add(ParsedIntent(LaunchSource.NOTIFICATION_SMART_ACTIONS))
        }
        if (intent.hasExtra(EXTRA_NUKI_ID)) {
            val nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
            when {
                intent.hasExtra(EXTRA_WIDGET_ACTION) ->
                    result.add(ParsedIntent(LaunchSource.WIDGET, WidgetData(nukiId, intent.getIntExtra(EXTRA_WIDGET_ACTION, 0))))
                // the battery notification starts the screen in a new, cleared task
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 ->
                    result.add(ParsedIntent(LaunchSource.NOTIFICATION_BATTERY_CRITICAL, BatteryData(nukiId)))
                else -> result.add(ParsedIntent(LaunchSource.SHORTCUT, ShortcutData(nukiId)))
            }
        }
        intent.data?.let { uri -> parseDeepLink(uri)?.let { result.add(ParsedIntent(LaunchSource.DEEP_LINK, it)) } }
        return result
    }

    fun parseDeepLink(uri: Uri): DeepLinkData? {
        if (!uri.isHierarchical) return null
        val segments = uri.pathSegments ?: emptyList()
        val query = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
        val scheme = uri.scheme?.lowercase()
        // a web link names its command with the first path segment, as a nuki: link does with its host
        val names = if (scheme == "http" || scheme == "https") segments else listOfNotNull(uri.host) + segments
        if (names.isEmpty()) return null
        if (names[0] == HANDLER && names.size > 1) {
            return DeepLinkData(HANDLER + "/" + names[1], names.drop(2), query)
        }
        return DeepLinkData(names[0], names.drop(1), query)
    }
}
