/*
 * Builds the low-battery notification for one device and one warning type. It carries a message
 * chosen by type with the device name inserted, a tap action that opens the main screen for that
 * device, and two buttons whose broadcasts go to BatteryWarningReceiver. Each notification is
 * identified by the type's tag plus the device id, so one device can show a separate warning for
 * each type. Both buttons carry the nukiId and warningType extras, which the receiver reads back.
 */
package io.obdavia.notifications.battery_warning

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import io.obdavia.App
import io.obdavia.IconRes
import io.obdavia.LabelRes
import io.obdavia.NotificationButton
import io.obdavia.NotificationData
import io.obdavia.NotificationIdentifier
import io.obdavia.TextResource
import io.obdavia.main.MainActivity

class BatteryWarningNotification {

    /**
     * Each tag is used both as the notification identifier's tag and as the button intents'
     * category. The three tags must stay distinct, or one device's warnings of different types
     * would share an identifier and button intents.
     */
    enum class WarningType(val tag: String) {
        NUKI_DEVICE("battery"),
        KEYPAD("keypad_battery"),
        DOOR_SENSOR("door_sensor_battery")
    }

    companion object {
        /**
         * Request codes are the nukiId for all three intents; extras do not count when
         * PendingIntents are matched, so the two broadcasts are told apart by their action, and
         * from the same device's other warning types by the type's tag, added as a category.
         */
        fun buildNotification(context: Context, nukiId: Int, warningType: WarningType, name: String) = NotificationData(
            createTag(nukiId, warningType),
            "battery",
            IconRes.batteryCritical,
            TextResource(LabelRes.notification_deviceBatteryLow_title),
            "\ud83e\udeab",
            TextResource(when (warningType) {
                WarningType.NUKI_DEVICE -> LabelRes.notification_deviceBatteryLow_message
                WarningType.KEYPAD -> LabelRes.notification_keypadBatteryLow_message
                WarningType.DOOR_SENSOR -> LabelRes.notification_doorSensorBatteryLow_message
            }, arrayListOf(name), true),
            PendingIntent.getActivity(context, nukiId, MainActivity.createIntent(context, nukiId, true), App.pendingIntentFlags())!!,
            NotificationButton(
                    IconRes.disconnect,
                    TextResource(LabelRes.ok),
                    PendingIntent.getBroadcast(context, nukiId, Intent(context, BatteryWarningReceiver::class.java).apply {
                        action = "io.obdavia.ACTION_CLOSE"
                        addCategory(warningType.tag)
                        putExtra("nukiId", nukiId)
                        // The receiver maps this name back with entries.first. It must equal a
                        // constant's name, or the receiver throws.
                        putExtra("warningType", warningType.name)
                    }, App.pendingIntentFlags())),
            NotificationButton(
                    IconRes.postpone,
                    TextResource(LabelRes.remindLater),
                    PendingIntent.getBroadcast(context, nukiId, Intent(context, BatteryWarningReceiver::class.java).apply {
                        action = "io.obdavia.ACTION_REMIND_LATER"
                        addCategory(warningType.tag)
                        putExtra("nukiId", nukiId)
                        putExtra("warningType", warningType.name)
                    }, App.pendingIntentFlags())),
            1,
            true
        )

        fun createTag(nukiId: Int, warningType: WarningType): NotificationIdentifier = NotificationIdentifier(warningType.tag, nukiId)
    }
}
