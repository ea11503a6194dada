/*
 * Converts smart-lock activity log entries into display pieces (title, message, icon and detail
 * text), choosing Android string resources and icons by the entry's concrete type, its numeric
 * action or state code, its logType and its triggerSource. The four overrides are independent and
 * share no state beyond the injected resources, so callers may invoke them in any order. Some
 * entries are split between them: keypad entries with logType 0xE0, 0xE1 or 0x09 get no message
 * here but get detail text from getText's logType table. Door sensor states 0 and 1 get a message,
 * while states 2 and 3 get detail text instead.
 */
package io.obdavia.activity_log.smart_lock

import android.content.res.Resources
import io.obdavia.FirmwareVersions
import io.obdavia.LogEntryFormatter
import io.obdavia.LogEntryFormatter.LogIcon
import io.obdavia.LogEntryFormatter.LogText
import io.obdavia.ProtocolErrorCode
import io.obdavia.R
import io.obdavia.core.communication.result.CalibrationLogEntry
import io.obdavia.core.communication.result.DoorSensorActionLogEntry
import io.obdavia.core.communication.result.DoorSensorStateLogEntry
import io.obdavia.core.communication.result.DoorSensorWarningLogEntry
import io.obdavia.core.communication.result.FirmwareUpdateLogEntry
import io.obdavia.core.communication.result.GeneralKeypadActionLogEntry
import io.obdavia.core.communication.result.GeneralLockActionLogEntry
import io.obdavia.core.communication.result.InitializationLogEntry
import io.obdavia.core.communication.result.KeypadActionLogEntry
import io.obdavia.core.communication.result.KeypadErrorLogEntry
import io.obdavia.core.communication.result.LockActionLogEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.ResetToDefaultsLogEntry
import io.obdavia.core.communication.result.StateLogEntry
import io.obdavia.core.communication.result.opener.FirmwareUpdateErrorLogEntry

class SmartLockLogMapper(val resources: Resources) : LogEntryFormatter {
    override fun getMessage(entry: LogEntry): String? {
        when {
            // Both entry kinds share the action-code table below. The success flag is read only
            // from LockActionLogEntry and stays false for keypad entries.
            entry is LockActionLogEntry || entry is KeypadActionLogEntry -> {
                var lockActionSuccess = false
                val action: Byte
                if (entry is LockActionLogEntry) {
                    lockActionSuccess = entry.isSuccessful
                    action = entry.lockAction
                } else {
                    action = (entry as KeypadActionLogEntry).keypadAction
                    // These logTypes get a null message because getText renders them through its
                    // logType table (0x09 via the general keypad action text, 0xE0 and 0xE1 via
                    // hex messages).
                    if (entry.logType == 0xE0.toShort() || entry.logType == 0x09.toShort() || entry.logType == 0xE1.toShort()) {
                        return null
                    }
                }

                // Action codes with no branch here leave this inner when without returning, so
                // they reach the final return null.
                when (action) {
                    1.toByte() -> return resources.getString(if (lockActionSuccess) R.string.smart_lock_unlock_success else R.string.smart_lock_unlock_failed)
                    2.toByte(), 6.toByte() -> return resources.getString(R.string.smart_lock_action_unknown)
                    3.toByte() -> return resources.getString(if (lockActionSuccess) R.string.smart_lock_unlatch_success else R.string.smart_lock_unlatch_failed)
                    4.toByte() -> return resources.getString(if (lockActionSuccess) R.string.smart_lock_lock_n_go_success else R.string.smart_lock_lock_n_go_failed)
                    5.toByte() -> return resources.getString(if (lockActionSuccess) R.string.smart_lock_lock_n_go_unlatch_success else R.string.smart_lock_lock_n_go_unlatch_failed)
                }
            }
            entry is StateLogEntry -> return resources.getString(if (entry.isEnabled) R.string.smart_lock_enabled_title else R.string.smart_lock_disabled_title)
            entry is DoorSensorStateLogEntry -> return resources.getString(if (entry.isEnabled) R.string.smart_lock_sensor_enabled_title else R.string.smart_lock_sensor_disabled_title)
            entry is CalibrationLogEntry -> return resources.getString(R.string.smart_lock_calibrated_title)
            entry is ResetToDefaultsLogEntry -> return resources.getString(R.string.smart_lock_reset_title)
            entry is InitializationLogEntry -> return resources.getString(R.string.smart_lock_initialization_title)
            // Only states 0 and 1 produce a message. States 2 and 3 are rendered by getText, and
            // other states yield null.
            entry is DoorSensorActionLogEntry -> {
                val state = entry.state
                return when (state.toInt()) {
                    0 -> resources.getString(R.string.smart_lock_sensor_state_0)
                    1 -> resources.getString(R.string.smart_lock_sensor_state_1)
                    else -> null
                }
            }
            // The title argument is the firmware version formatted by
            // FirmwareVersions.formatVersion.
            entry is FirmwareUpdateLogEntry -> return resources.getString(R.string.smart_lock_fw_updated_title, FirmwareVersions.formatVersion(entry.version))
        }
        // Reached by unmatched entry types and by lock or keypad action codes outside 1 to 6.
        return null
    }

    override fun getIcon(entry: LogEntry): LogIcon? {
        return when {
            // The same enabled/disabled toggle icon is used for both the lock state and the door
            // sensor state. The cast is needed because the smart cast from the first check does
            // not carry into the else branch.
            entry is StateLogEntry || entry is DoorSensorStateLogEntry -> if (entry is StateLogEntry) (if (entry.isEnabled) LogIcon.TOGGLE_ENABLED else LogIcon.TOGGLE_DISABLED) else (if ((entry as DoorSensorStateLogEntry).isEnabled) LogIcon.TOGGLE_ENABLED else LogIcon.TOGGLE_DISABLED)
            entry is LockActionLogEntry -> lockStateOf(entry.lockAction)
            entry is CalibrationLogEntry || entry is InitializationLogEntry -> LogIcon.CALIBRATION
            entry is ResetToDefaultsLogEntry -> LogIcon.RESET
            entry is KeypadErrorLogEntry -> LogIcon.KEYCODE_INVALID
            // Keypad entries with these logTypes show the invalid-keycode icon. All others are
            // mapped from their keypad action code like lock actions.
            entry is KeypadActionLogEntry -> if (entry.logType == 0xE0.toShort() || entry.logType == 0xE1.toShort() || entry.logType == 0xE2.toShort() || entry.logType == 0x09.toShort()) LogIcon.KEYCODE_INVALID else lockStateOf(entry.keypadAction)
            // All door sensor states except 1 share the door-open icon, and states outside 0 to 3
            // get no icon.
            entry is DoorSensorActionLogEntry -> when (entry.state.toInt()) {
                0 -> LogIcon.LOCK_DOOR_OPEN
                1 -> LogIcon.LOCK_UNLOCKED
                2 -> LogIcon.LOCK_DOOR_OPEN
                3 -> LogIcon.LOCK_DOOR_OPEN
                else -> null
            }
            entry is DoorSensorWarningLogEntry -> LogIcon.LOCK_DOOR_OPEN
            entry is FirmwareUpdateLogEntry -> LogIcon.UPDATE_INSTALLED
            entry is FirmwareUpdateErrorLogEntry -> LogIcon.UPDATE_ERROR
            else -> null
        }
    }

    /**
     * Only codes 1 and 3 count as unlocked. Every other code, including 2, 4, 5, 6 and unknown
     * values, maps to the locked icon, so it never returns null.
     */
    private fun lockStateOf(lockAction: Byte) = when (lockAction) {
        1.toByte(), 3.toByte() -> LogIcon.LOCK_UNLOCKED
        else -> LogIcon.LOCK_LOCKED
    }

    override fun getText(entry: LogEntry): LogText? {
        // This check runs before the type switch. Door sensor entries in any other state (such as
        // 0 or 1) fall through to the logType table at the end.
        if (entry is DoorSensorActionLogEntry) {
            when (entry.state.toInt()) {
                2 -> return formatMessage(R.string.smart_lock_sensor_state_2)
                3 -> return formatMessage(R.string.smart_lock_sensor_state_3)
            }
        }

        when {
            entry is KeypadErrorLogEntry -> return when (entry.errorSource) {
                // The Short logType is truncated to its low byte before comparing with the
                // protocol error codes. For example, 0x01E0 compares as 0xE0.
                3.toByte() -> when (entry.logType.toByte()) {
                    ProtocolErrorCode.ACCESS_DOCUMENT_REVOKED.byteValue -> hexMessage(R.string.smart_lock_access_document_revoked_error, entry)
                    ProtocolErrorCode.SEND_NFC_FAILED.byteValue,
                    ProtocolErrorCode.CONTROL_FLOW_ERROR.byteValue,
                    ProtocolErrorCode.COMMAND_TIME_EXPIRED.byteValue -> hexMessage(R.string.smart_lock_nfc_error, entry)
                    ProtocolErrorCode.INVALID_DATA_CONTENT.byteValue,
                    ProtocolErrorCode.INVALID_ACCESS_RIGHTS.byteValue -> hexMessage(R.string.smart_lock_invalid_data_error, entry)
                    // Unmatched codes, and any errorSource other than 3, fall back to the generic
                    // keypad error text. That text shows both values as hex with at least two
                    // digits (errorSource 3 becomes "0x03").
                    ProtocolErrorCode.UNKNOWN.byteValue -> hexMessage(R.string.smart_lock_unknown_fob_error, entry)
                    else -> LogText(resources.getString(R.string.smart_lock_keypad_error, "0x%02X".format(entry.errorSource), "0x%02X".format(entry.logType)))
                }
                else -> LogText(resources.getString(R.string.smart_lock_keypad_error, "0x%02X".format(entry.errorSource), "0x%02X".format(entry.logType)))
            }
            entry is DoorSensorWarningLogEntry -> return when (entry.warningType.toInt()) {
                // Warning type 0 inserts the entry's ajarTimeout into the format string. Warning
                // types other than 0 and 1 give no text.
                0 -> formatMessage(R.string.smart_lock_sensor_ajar_time_format, entry.ajarTimeout)
                1 -> formatMessage(R.string.smart_lock_sensor_warning)
                else -> null
            }
            // This returns early so firmware update entries never reach the logType table below,
            // regardless of their logType.
            entry is FirmwareUpdateLogEntry -> return null
            // The format takes the failed-title string as its first argument and the entry's error
            // code as its second.
            entry is FirmwareUpdateErrorLogEntry -> return formatMessage(R.string.smart_lock_fw_update_error, resources.getString(R.string.smart_lock_fw_update_failed_title), entry.getErrorCode())
        }

        // This is the shared fallback for every entry not handled above, keyed only on logType.
        // Values listed here either carry an ErrorCode enum value or a resource string with the
        // hex logType inserted.
        return when (entry.logType) {
            0x01.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x01)
            0x02.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x02)
            0x03.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x03)
            0x04.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x04)
            0x05.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x05)
            0x06.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x06)
            0x07.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x07)
            0x08.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x08)
            // The same logType 0x09 reads as a keypad action for GeneralKeypadActionLogEntry and
            // as unsupported for every other type.
            0x09.toShort() -> if (entry is GeneralKeypadActionLogEntry) {
                hexMessage(R.string.smart_lock_keypad_action, entry)
            } else {
                hexMessage(R.string.smart_lock_unsupported_error, entry)
            }
            0x0A.toShort() -> hexMessage(R.string.smart_lock_0x0A_error, entry)
            0x0B.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x0B)
            0x0C.toShort() -> errorCodeMessage(SmartLockActivityLogFragment.ErrorCode.ERROR_0x0C)
            0xE0.toShort() -> hexMessage(R.string.smart_lock_invalid_keycode, entry)
            0xE1.toShort() -> hexMessage(R.string.smart_lock_keypad_disabled_error, entry)
            0x60.toShort() -> hexMessage(R.string.smart_lock_disabled_error, entry)
            0xFE.toShort() -> hexMessage(R.string.smart_lock_debug_error, entry)
            0x62.toShort() -> hexMessage(R.string.smart_lock_bttn_held_error, entry)
            0xE2.toShort() -> hexMessage(R.string.smart_lock_invalid_mode_error, entry)
            else -> null
        }
    }

    /**
     * This wraps the enum itself, not a resolved string, leaving how it is shown to LogText's
     * consumer.
     */
    private fun errorCodeMessage(errorCode: SmartLockActivityLogFragment.ErrorCode) = LogText(errorCode)

    /**
     * The logType is formatted as uppercase hex with at least two digits, so 0x0A becomes "0x0A"
     * and 0x1A3 becomes "0x1A3".
     */
    private fun hexMessage(messageId: Int, entry: LogEntry) = LogText(resources.getString(messageId, "0x%02X".format(entry.logType)))

    /**
     * The vararg is spread into getString, so the arguments must match the placeholders of the
     * given resource in order and type.
     */
    private fun formatMessage(message: Int, vararg data: Any) = LogText(resources.getString(message, *data))

    override fun getTitle(entry: LogEntry): String {
        // NFC-triggered general lock actions are titled by the stored name with the source-7 label
        // appended, ahead of any triggerSource mapping.
        if (entry is GeneralLockActionLogEntry && entry.isNfc) {
            return entry.name + " (" + resources.getString(R.string.smart_lock_source_7) + ")"
        }

        when (entry.triggerSource) {
            0x01.toByte() -> return resources.getString(R.string.smart_lock_source_1)
            0x02.toByte() -> return resources.getString(R.string.smart_lock_source_2)
            0x03.toByte() -> return resources.getString(R.string.smart_lock_source_3)
            // Source 0x7F is shared, and only the firmware update and firmware update error
            // entries get the firmware-specific label.
            0x7F.toByte() -> return if (entry is FirmwareUpdateLogEntry || entry is FirmwareUpdateErrorLogEntry) {
                resources.getString(R.string.smart_lock_source_fw_update)
            } else {
                resources.getString(R.string.smart_lock_source_default)
            }
            0x06.toByte() -> return resources.getString(R.string.smart_lock_source_6)
            // For keypad actions with logType 0xE0 or 0xE1, the raw stored name is returned.
            // Otherwise the name gets a keypad source label, so "Front (Keypad)" with source 2
            // becomes "Front (" + keypad_source_2 + ")".
            0x7E.toByte() -> if (entry is GeneralKeypadActionLogEntry) {
                if (entry.logType == 0xE0.toShort() || entry.logType == 0xE1.toShort()) {
                    return entry.name
                } else {
                    // Only the low byte of the source is compared. Values other than 0 to 3 reuse
                    // the source-1 label.
                    val keypadSource = when (entry.getSource().toByte()) {
                        0x01.toByte() -> resources.getString(R.string.smart_lock_keypad_source_1)
                        0x02.toByte() -> resources.getString(R.string.smart_lock_keypad_source_2)
                        0x03.toByte() -> resources.getString(R.string.smart_lock_keypad_source_3)
                        0x00.toByte() -> resources.getString(R.string.smart_lock_source_8)
                        else -> resources.getString(R.string.smart_lock_keypad_source_1)
                    }
                    // keep only the part of the stored name before the "(Keypad)" marker
                    return entry.name.substringBefore("(Keypad)", entry.name).trim() + " (" + keypadSource + ")"
                }
            } else {
                // Keypad errors drop the marker but get no source suffix, and other entry types
                // under 0x7E keep their stored name unchanged.
                return if (entry is KeypadErrorLogEntry) {
                    entry.name.substringBefore("(Keypad)", entry.name).trim()
                } else {
                    entry.name
                }
            }
            0x7D.toByte() -> return resources.getString(R.string.smart_lock_source_125)
            else -> return entry.name
        }
    }
}
