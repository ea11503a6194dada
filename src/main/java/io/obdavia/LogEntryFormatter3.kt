/*
 * Turns activity-log entries into display parts (message, icon, detail text and title) by checking
 * the entry's concrete type first and then byte codes such as action, state, log type and trigger
 * source. The four overridden methods are independent of one another and can be called in any
 * order. Each returns null when no case matches, except getTitle, which falls back to the entry's
 * name. All wording comes from the held Resources through LabelRes ids. Error codes become either
 * a formatted string that carries the log type in hex or a LogText wrapping an ErrorCode.
 */
package io.obdavia

import io.obdavia.LogEntryFormatter.LogIcon
import io.obdavia.LogEntryFormatter.LogText
import android.content.res.Resources
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment
import io.obdavia.core.communication.result.ActivationLogEntry
import io.obdavia.core.communication.result.DeactivationLogEntry
import io.obdavia.core.communication.result.DoorSensorActionLogEntry
import io.obdavia.core.communication.result.DoorSensorStateLogEntry
import io.obdavia.core.communication.result.DoorSensorWarningLogEntry
import io.obdavia.core.communication.result.FirmwareUpdateLogEntry
import io.obdavia.core.communication.result.GeneralKeypadActionLogEntry
import io.obdavia.core.communication.result.GeneralLockActionLogEntry
import io.obdavia.core.communication.result.InitializationLogEntry
import io.obdavia.core.communication.result.KeypadActionLogEntry
import io.obdavia.core.communication.result.LockActionLogEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.StateLogEntry
import io.obdavia.core.communication.result.door.DoorActivationLogEntry
import io.obdavia.core.communication.result.door.DoorDeactivationLogEntry

class LogEntryFormatter3(val resources: Resources): LogEntryFormatter {


    /**
     * Formats the log type as two uppercase hex digits after "0x" and passes it as the only format
     * argument, so a type of 0xE0 gives "0xE0".
     */
    private fun formatCodeMessage(string: Int, entry: LogEntry): LogText {
        return LogText(resources.getString(string, String.Companion.format("0x%02X", entry.getLogType())))
    }

    /**
     * Lock and keypad actions share one action-code branch. Keypad entries with log types 0xe0, 9
     * or 0xe1 get no message here, because getIcon and getText describe them instead.
     */
    override fun getMessage(entry: LogEntry): String? {
        val lockAction: Byte
        // Only LockActionLogEntry can set this flag, so keypad actions always get the plain,
        // non-success label.
        var notNumberedSuccess: Boolean = false
        if (entry is LockActionLogEntry || entry is KeypadActionLogEntry) {
            if (entry is LockActionLogEntry) {
                notNumberedSuccess = entry.isSuccessful()
                lockAction = entry.getLockAction()
            } else {
                lockAction = (entry as KeypadActionLogEntry).getKeypadAction()
                if (entry.getLogType().toInt() == 0xe0 || entry.getLogType().toInt() == 9 || entry.getLogType().toInt() == 0xe1) {
                    return null;
                }
            }
            // Codes 2 and 6 share one label whatever the success flag. Codes outside 1 to 6 match
            // no branch and reach the final return null.
            if (lockAction == 2.toByte() || lockAction == 6.toByte()) {
                return resources.getString(LabelRes.lockAction2)
            } else if (lockAction == 1.toByte()) {
                return resources.getString(
                    if (notNumberedSuccess) LabelRes.lockAction1Successful
                    else LabelRes.lockAction1
                )
            } else if (lockAction == 3.toByte()) {
                return resources.getString(
                    if (notNumberedSuccess) LabelRes.lockAction3Successful
                    else LabelRes.lockAction3
                )
            } else if (lockAction == 4.toByte()) {
                return resources.getString(
                    if (notNumberedSuccess) LabelRes.lockAction4Successful
                    else LabelRes.lockAction4
                )
            } else if (lockAction == 5.toByte()) {
                return resources.getString(
                    if (notNumberedSuccess) LabelRes.lockAction5Successful
                    else LabelRes.lockAction5
                )
            }
        } else if (entry is StateLogEntry) {
            return resources.getString(
                if (entry.isEnabled()) LabelRes.stateEnabled
                else LabelRes.stateDisabled
            )
        } else if (entry is DoorSensorStateLogEntry) {
            return resources.getString(
                if (entry.isEnabled()) LabelRes.doorSensorEnabled
                else LabelRes.doorSensorDisabled
            )
        } else if (entry is ActivationLogEntry) {
            return resources.getString(LabelRes.activated)
        } else if (entry is DeactivationLogEntry) {
            return resources.getString(LabelRes.deactivated)
        } else if (entry is InitializationLogEntry) {
            return resources.getString(LabelRes.initialized)
        } else if (entry is DoorSensorActionLogEntry) {
            // Only states 0 and 1 have a message here. State 2 gets its wording from getText, and
            // any other state yields null.
            if (entry.getState().toInt() == 0) {
                return resources.getString(LabelRes.doorSensorState0)
            }
            if (entry.getState().toInt() == 1) {
                return resources.getString(LabelRes.doorSensorState1)
            }
            return null
        } else if (entry is FirmwareUpdateLogEntry) {
            // The entry's version goes through FirmwareVersions.formatVersion and is inserted into
            // the label as its format argument.
            return resources.getString(
                LabelRes.firmwareUpdated,
                FirmwareVersions.formatVersion(entry.getVersion())
            )
        }
        return null
    }

    override fun getIcon(entry: LogEntry): LogIcon? {
        // Both toggle-style entries map enabled to TOGGLE_ENABLED and disabled to TOGGLE_DISABLED.
        if (entry is StateLogEntry || entry is DoorSensorStateLogEntry) {
            if (entry is StateLogEntry)
                return if (entry.isEnabled())
                    LogIcon.TOGGLE_ENABLED
                else
                    LogIcon.TOGGLE_DISABLED
            else
                return if ((entry as DoorSensorStateLogEntry).isEnabled())
                    LogIcon.TOGGLE_ENABLED
                else
                    LogIcon.TOGGLE_DISABLED
        } else if (entry is LockActionLogEntry) {
            // lockStateOf maps actions 1 and 3 to unlocked and every other action to locked.
            return lockStateOf(entry.getLockAction())
        } else if (entry is ActivationLogEntry || entry is DeactivationLogEntry) {
            return LogIcon.CALIBRATION
        } else if (entry is KeypadActionLogEntry) {
            // The invalid-code log types are checked before the action, so such entries never show
            // a lock state.
            if (entry.getLogType().toInt() == 0xe0 || entry.getLogType().toInt() == 9 || entry.getLogType().toInt() == 0xe1) {
                return LogIcon.KEYCODE_INVALID
            }
            return lockStateOf(entry.getKeypadAction())
        } else if (entry is DoorSensorActionLogEntry) {
            val state = entry.getState()
            // States 0 and 2 both show the door-open icon and state 1 shows unlocked. Any other
            // state falls through to the final return null.
            if (state == 2.toByte()) {
                return LogIcon.LOCK_DOOR_OPEN
            } else if (state == 0.toByte()) {
                return LogIcon.LOCK_DOOR_OPEN
            } else if (state == 1.toByte()) {
                return LogIcon.LOCK_UNLOCKED
            }
        } else if (entry is DoorSensorWarningLogEntry) {
            return LogIcon.LOCK_DOOR_OPEN
        } else if (entry is FirmwareUpdateLogEntry) {
            return LogIcon.UPDATE_INSTALLED
        }
        return null
    }

    /**
     * Type-specific cases run first. Door sensor actions whose state is not 2, and door activation
     * entries whose log type is not 0x01, 0x02 or 0xff, fall through to the shared log-type table
     * below. Firmware updates and door sensor warnings always return inside their own branch.
     */
    override fun getText(entry: LogEntry): LogText? {
        if (entry is DoorSensorActionLogEntry) {
            if (entry.getState().toInt() == 2) return LogText(resources.getString(LabelRes.doorSensorState2))
        } else if (entry is DoorSensorWarningLogEntry) {
            val warningType = entry.getWarningType()
            if (warningType == 0.toByte()) {
                // Warning type 0 inserts the ajar timeout into the label. Type 1 uses a label with
                // no arguments, and other types give null.
                return formatText(LabelRes.doorSensorWarningAjar, entry.getAjarTimeout())
            } else if (warningType == 1.toByte()) return formatText(LabelRes.doorSensorWarning1)
            return null
        } else if (entry is FirmwareUpdateLogEntry) {
            return null
        } else if (entry is DoorActivationLogEntry || entry is DoorDeactivationLogEntry) {
            when (entry.getLogType().toInt()) {
                0x01 -> return formatCodeMessage(LabelRes.doorActivationError01, entry)
                0x02 -> return formatCodeMessage(LabelRes.doorActivationError02, entry)
                0xff -> return formatCodeMessage(LabelRes.doorActivationErrorFF, entry)
            }
        }
        // Shared table for any entry not handled above. Codes that have an ErrorCode go through
        // errorText, and the rest are formatted with their hex code.
        when (entry.getLogType().toInt()) {
            0x01 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x01)
            0x02 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x02)
            0x03 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x03)
            0x04 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x04)
            0x05 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x05)
            0x06 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x06)
            0x07 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x07)
            0x08 -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x08)
            // Code 0x09 is worded differently for keypad entries than for all others.
            0x09 -> return if (entry is GeneralKeypadActionLogEntry) {
                formatCodeMessage(LabelRes.keypadError09, entry)
            } else {
                formatCodeMessage(LabelRes.error09, entry)
            }
            0x0a -> return formatCodeMessage(LabelRes.error0A, entry)
            0x0b -> return errorText(SmartLockActivityLogFragment.ErrorCode.ERROR_0x0B)
            0xe0 -> return formatCodeMessage(LabelRes.errorE0, entry)
            0xe1 -> return formatCodeMessage(LabelRes.errorE1, entry)
            0xe2 -> return formatCodeMessage(LabelRes.errorE2, entry)
            0xfe -> return formatCodeMessage(LabelRes.errorFE, entry)
        }
        return null
    }

    /**
     * The varargs are spread as format arguments into getString.
     */
    fun formatText(message: Int, vararg data: Any): LogText {
        return LogText(resources.getString(message, *data))
    }

    fun errorText(errorCode: SmartLockActivityLogFragment.ErrorCode): LogText {
        return LogText(errorCode)
    }

    /**
     * Example: action 3 gives LOCK_UNLOCKED, while actions 2, 4, 5 and 6 and any unknown value
     * give LOCK_LOCKED.
     */
    fun lockStateOf(lockAction: Byte): LogIcon {
        if (lockAction == 1.toByte() || lockAction == 3.toByte()) return LogIcon.LOCK_UNLOCKED
        return LogIcon.LOCK_LOCKED
    }

    /**
     * NFC lock actions are checked before the trigger source and show the entry name followed by a
     * localized NFC suffix. Unmatched trigger sources, and source-126 entries that return nothing
     * inside their branch, fall back to the bare name.
     */
    override fun getTitle(entry: LogEntry): String {
        if (entry is GeneralLockActionLogEntry && (entry as GeneralLockActionLogEntry).isNfc())
            return entry.getName() + " (" + resources.getString(LabelRes.nfc) + ")"

        when (entry.getTriggerSource()) {
            1.toByte() -> return resources.getString(LabelRes.triggerSource1)
            2.toByte() -> return resources.getString(LabelRes.triggerSource2)
            3.toByte() -> return resources.getString(LabelRes.triggerSource3)
            // Trigger source 127 has its own label when the entry is a firmware update.
            127.toByte() -> return if (entry is FirmwareUpdateLogEntry) {
                resources.getString(LabelRes.triggerSourceFirmwareUpdate)
            } else {
                resources.getString(LabelRes.triggerSource127)
            }
            6.toByte() -> return resources.getString(LabelRes.triggerSource6)
            7.toByte() -> return resources.getString(LabelRes.triggerSource7)
            126.toByte() -> {
                // Only log types 0xe0 and 0xe1 count as errors here, unlike getMessage, which also
                // treats type 9 as an error.
                if (entry.getLogType().toInt() == 0xe0 || entry.getLogType().toInt() == 0xe1) {
                    return resources.getString(LabelRes.triggerSource126Error)
                } else {
                    if (entry is GeneralKeypadActionLogEntry) {
                        val source: Byte = entry.getSource()
                        // This starts as the source-1 label, so any source other than 0, 1 or 2 is
                        // shown as source 1.
                        var sourceNumbered: String? = resources.getString(LabelRes.keypadSource1)
                        if (source == 1.toByte()) {
                            sourceNumbered = resources.getString(LabelRes.keypadSource1)
                        } else if (source == 2.toByte()) {
                            sourceNumbered = resources.getString(LabelRes.keypadSource2)
                        } else if (source == 0.toByte()) {
                            sourceNumbered = resources.getString(LabelRes.keypadSource0)
                        }
                        val logText: String = entry.getName()
                        // Example for a keypad entry with source 2. A name of "Front" becomes
                        // "Front (" + label + ")". A name of "Front (Keypad)" is cut before the
                        // marker and keeps its trailing space, which also gives "Front (" + label
                        // + ")".
                        val idx = logText.indexOf("(Keypad)")
                        if (idx == -1) {
                            return entry.getName() + " (" + sourceNumbered + ")"
                        } else {
                            // Replace the "(Keypad)" suffix with the source label
                            val newLogText: String = entry.getName().substring(0, idx)
                            return newLogText + "(" + sourceNumbered + ")"
                        }
                    }
                }
            }
            // 0x7d is trigger source 125.
            0x7d.toByte() -> {
                return resources.getString(LabelRes.triggerSource125)
            }

        }
        return entry.getName()
    }

}
