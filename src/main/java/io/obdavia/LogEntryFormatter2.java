/*
 * Turns log entries into display strings, icons and titles using string resources. getMessage and
 * getIcon branch on whether the entry is a lock-action or a state entry; getText branches on the
 * log type and formats the type as a hex code; getTitle prefers an NFC-tagged name, then a
 * trigger-source label, then the entry's name or a default. getMessage, getIcon and getText return
 * null for entries that no branch handles.
 */
package io.obdavia;

import android.content.res.Resources;

import io.obdavia.core.communication.result.GeneralLockActionLogEntry;
import io.obdavia.core.communication.result.LockActionLogEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.StateLogEntry;

public class LogEntryFormatter2 implements LogEntryFormatter {

    public final Resources resources;

    public LogEntryFormatter2(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getMessage(LogEntry logEntry) {
        // Action 2 has one message whatever the success flag says; any action outside 1 to 5
        // leaves the switch and ends in the null below.
        if (logEntry instanceof LockActionLogEntry) {
            LockActionLogEntry actionEntry = (LockActionLogEntry) logEntry;
            boolean success = actionEntry.isSuccessful();
            switch (actionEntry.getLockAction()) {
                case 0x01:
                    return resources.getString(success ? LabelRes.lockAction1Success : LabelRes.lockAction1Failure);
                case 0x02:
                    return resources.getString(LabelRes.lockAction2);
                case 0x03:
                    return resources.getString(success ? LabelRes.lockAction3Success : LabelRes.lockAction3Failure);
                case 0x04:
                    return resources.getString(success ? LabelRes.lockAction4Success : LabelRes.lockAction4Failure);
                case 0x05:
                    return resources.getString(success ? LabelRes.lockAction5Success : LabelRes.lockAction5Failure);
            }
        } else if (logEntry instanceof StateLogEntry) {
            StateLogEntry state = (StateLogEntry) logEntry;
            return resources.getString(state.isEnabled() ? LabelRes.stateEnabled : LabelRes.stateDisabled);
        }

        return null;
    }

    @Override
    public LogIcon getIcon(LogEntry logEntry) {
        if (logEntry instanceof StateLogEntry) {
            StateLogEntry state = (StateLogEntry) logEntry;
            return state.isEnabled() ? LogIcon.TOGGLE_ENABLED : LogIcon.TOGGLE_DISABLED;
        } else if (logEntry instanceof LockActionLogEntry) {
            LockActionLogEntry action = (LockActionLogEntry) logEntry;

            // The success flag is not consulted here; the icon depends only on the action code.
            return toLockState(action.getLockAction());
        }
        return null;
    }

    @Override
    public LogText getText(LogEntry logEntry) {
        // Only log types 2, 3, 4, 8 and 254 have a text, each with its own resource; every other
        // type gets null.
        switch (logEntry.getLogType()) {
            case 2:
                return stringWithCode(LabelRes.logType2WithCode, logEntry);
            case 3:
                return stringWithCode(LabelRes.logType3WithCode, logEntry);
            case 4:
                return stringWithCode(LabelRes.logType4WithCode, logEntry);
            case 8:
                return stringWithCode(LabelRes.logType8WithCode, logEntry);
            case 254:
                return stringWithCode(LabelRes.logType254WithCode, logEntry);
            default:
                return null;
        }
    }

    @Override
    public String getTitle(LogEntry logEntry) {
        // An NFC general lock action takes precedence over the trigger source: a name of Front
        // gives "Front (" plus the NFC label plus ")", and a null name prints as "null".
        if (logEntry instanceof GeneralLockActionLogEntry && ((GeneralLockActionLogEntry) logEntry).isNfc()) {
            return logEntry.getName() + " (" + resources.getString(LabelRes.nfcLabel) + ")";
        }

        // Trigger sources 1, 2, 3, 6 and 127 map to fixed labels and ignore the entry's name; any
        // other source falls through to the name.
        switch (logEntry.getTriggerSource()) {
            case 0x01:
                return resources.getString(LabelRes.triggerSource1);
            case 0x02:
                return resources.getString(LabelRes.triggerSource2);
            case 0x03:
                return resources.getString(LabelRes.triggerSource3);
            case 0x06:
                return resources.getString(LabelRes.triggerSource6);
            case 0x7F:
                return resources.getString(LabelRes.triggerSource127);
        }

        // Only a null name falls back to the default label; an empty name is returned as is.
        return logEntry.getName() != null
                ? logEntry.getName()
                : resources.getString(LabelRes.defaultName);
    }

    public final LogText stringWithCode(int resId, LogEntry logEntry) {
        // The type becomes at least two upper-case hex digits, so 8 gives 0x08 and 254 gives 0xFE,
        // and is passed as the resource's format argument.
        return new LogText(resources.getString(resId, String.format("0x%02X", logEntry.getLogType())));
    }

    public final LogIcon toLockState(byte action) {
        // Only actions 1 and 3 count as unlocked; 2, 4, 5 and any unknown code get the locked
        // icon.
        switch (action) {
            case 0x01:
            case 0x03:
                return LogIcon.LOCK_UNLOCKED;
            default:
                return LogIcon.LOCK_LOCKED;
        }
    }
}
