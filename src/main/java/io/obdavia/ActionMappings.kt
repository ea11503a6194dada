/*
 * Stateless lookups convert between integer codes for selector positions, stored action values,
 * durations and time offsets. Many come in inverse pairs, such as positionToLevel and
 * actionToLevel, so a value shown through one and saved through the other round-trips. Every when
 * table sends unlisted input to a fixed default. formatTimeOffset and getTimezoneName build
 * display text from the arrays and Activity passed in.
 */
package io.obdavia

import android.app.Activity
import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ActionMappings {
    companion object {
        /**
         * Keeps 1 to 3 and turns every other value, negatives included, into 0; normalizeAction
         * applies the same rule.
         */
        fun normalizeStep(pos: Int): Int = when (pos) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }

        /**
         * Position 1 and any unlisted position give 3 minutes, and durationToStep maps 3 and
         * unknown durations back to 1, e.g. 12 minutes gives step 1, which gives 3.
         */
        fun stepToMinutes(pos: Int): Int = when (pos) {
            0 -> 1
            2 -> 5
            3 -> 7
            4 -> 10
            5 -> 15
            6 -> 20
            7 -> 30
            else -> 3
        }

        fun normalizeAction(action: Int): Int = when (action) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }

        fun formatTimeOffset(choice: Int, timeOffsetsHuman: Array<String>, timeOffsetsMapping: IntArray, activity: Activity): String {
            var suffix = ""
            // Only the label lookup is guarded; a missing label leaves the suffix empty, so the
            // result ends in a space.
            try {
                val timeOffsetHuman = timeOffsetsHuman[choice]
                suffix = "(" + timeOffsetHuman + ")"
            } catch (exception: Exception) {
            }
            val calendar = Calendar.getInstance()
            // Follows the device's 12- or 24-hour clock setting.
            val timeFormat = DateFormat.getTimeFormat(activity)
            // Read outside the try, so a choice past the end of timeOffsetsMapping throws here.
            val timeOffsetMapping = timeOffsetsMapping[choice]
            // The offset is in minutes, split into hours and minutes by / and %, e.g. 330 gives
            // GMT+05:30; the zone is set on the formatter, so only the displayed time shifts.
            timeFormat.timeZone = TimeZone.getTimeZone(String.format(Locale.getDefault(), "GMT%s%02d:%02d", if (timeOffsetMapping >= 0) "+" else "", timeOffsetMapping / 60, timeOffsetMapping % 60))
            val formattedTimeString = String.format(Locale.getDefault(), "%s %s", timeFormat.format(calendar.getTime()), suffix)
            val formattedTime = formattedTimeString
            return formattedTime
        }

        fun getTimezoneName(timezoneId: Int, activity: Activity, currentFirmwareVersion: ShortArray, deviceType: Int, timezoneNames: Array<String>, timezoneHumanNames: Array<String>): String {
            // An id of -1 returns an empty name without calling DateFormats.
            if (timezoneId == -1) {
                return ""
            }

            // Timezone 46 is only offered when the firmware supports it
            return if (FirmwareVersions.hasExtendedTimezoneSupport(currentFirmwareVersion, deviceType) || timezoneId != 46) {
                // The !! throws if DateFormats returns null, rather than yielding an empty name.
                DateFormats.getTimezoneName(activity, timezoneId, timezoneNames, timezoneHumanNames)!!
            } else {
                ""
            }
        }

        /**
         * Returns the first matching index, so duplicates resolve to the earliest entry; an absent
         * offset returns 12.
         */
        fun indexOfTimezoneOffset(timezoneOffset: Int, timeOffsetsMapping: IntArray): Int {
            for (index in 0..timeOffsetsMapping.lastIndex) {
                val offset = timeOffsetsMapping[index]
                if (offset == timezoneOffset) {
                    return index
                }
            }

            return 12
        }

        fun durationToStep(duration: Int): Int = when (duration) {
            1 -> 0
            3 -> 1
            5 -> 2
            7 -> 3
            10 -> 4
            15 -> 5
            20 -> 6
            30 -> 7
            else -> 1
        }

        /**
         * Inverse of positionToAction: 1 to 6 go to 0 to 5, and anything else goes to 6, which
         * maps back to 0.
         */
        fun actionToValue(action: Int): Int = when (action) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            else -> 6
        }

        /**
         * Inverse of positionToMode; the isActionOnce fallback 0 or 1 maps back to that function's
         * fallback 7 or 0.
         */
        fun actionToLockState(action: Int, isActionOnce: Boolean): Int = when (action) {
            7 -> 0
            0 -> 1
            else -> if (isActionOnce) 0 else 1
        }

        /**
         * Same table and fallback as positionToStatusCode, not its inverse: 0 and 7 swap and 1 to
         * 6 stay.
         */
        fun actionToStatusCode(action: Int, isActionOnce: Boolean): Int = when (action) {
            0 -> 7
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 0
            else -> if (isActionOnce) 1 else 4
        }

        /**
         * Inverse of positionToCodeIndex: 1 to 6 drop by one, 0 goes to 6, and the fallbacks 0 and
         * 3 map back to 1 and 4.
         */
        fun actionToCodeIndex(action: Int, isActionOnce: Boolean): Int = when (action) {
            0 -> 6
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            else -> if (isActionOnce) 0 else 3
        }

        /**
         * Keeps 0 to 2; any other value becomes 0.
         */
        fun clampVolume(volume: Int): Int = when (volume) {
            in 0..2 -> volume
            else -> 0
        }

        /**
         * 20 is not listed, so it and unknown values take position 3, which indexToMinutes turns
         * back into 20.
         */
        fun minutesToIndex(action: Int): Int = when (action) {
            5 -> 0
            10 -> 1
            15 -> 2
            30 -> 4
            45 -> 5
            60 -> 6
            else -> 3
        }

        fun indexToMinutes(pos: Int): Int = when (pos) {
            0 -> 5
            1 -> 10
            2 -> 15
            4 -> 30
            5 -> 45
            6 -> 60
            else -> 20
        }

        /**
         * A negative or too-large pos returns defaultDuration instead of throwing.
         */
        fun getUnlatchDuration(pos: Int, unlatchDurationValues: IntArray, defaultDuration: Int): Int {
            var duration = defaultDuration
            if (pos >= 0 && pos < unlatchDurationValues.size) {
                duration = unlatchDurationValues[pos]
            }

            return duration
        }

        /**
         * First position holding duration, or -1 when absent.
         */
        fun indexOfUnlatchDuration(duration: Int, unlatchDurationValues: IntArray): Int {
            return unlatchDurationValues.indexOf(duration)
        }

        /**
         * Action 4 goes to 0, 1 to 3 are kept, and anything else goes to 4, which fobAction maps
         * to 0.
         */
        fun actionToDirection(action: Int): Int = when (action) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 0
            else -> 4
        }

        /**
         * Inverse of positionToTrigger; the isActionOne fallback 0 or 2 maps back to that
         * function's fallback 7 or 0.
         */
        fun actionToMode(action: Int, isActionOne: Boolean): Int {
            if (action == 8) {
                return 1
            } else if (action == 7) {
                return 0
            } else if (action == 0) {
                return 2
            } else {
                return if (isActionOne) 0 else 2
            }
        }

        /**
         * Inverse of positionToLevel, e.g. action 8 gives 4 and positionToLevel(4) gives 8;
         * unlisted actions give 0 when isActionOne is true, otherwise 2.
         */
        fun actionToLevel(action: Int, isActionOne: Boolean): Int {
            if (action == 8) {
                return 4
            } else if (action == 7) {
                return 0
            } else if (action == 3) {
                return 2
            } else if (action == 2) {
                return 1
            } else if (action == 1) {
                return 3
            } else {
                return if (action == 0) 5 else if (isActionOne) 0 else 2
            }
        }

        /**
         * Inverse of positionToSubMode; for other actions, actionNum 1 or 2 gives position 0 or 1,
         * matching that function's fallbacks 2 and 3, and any other actionNum gives 4.
         */
        fun actionToSubMode(action: Int, actionNum: Int): Int {
            if (action == 3) {
                return 1
            } else if (action == 2) {
                return 0
            } else if (action == 1) {
                return 2
            } else if (action == 0) {
                return 4
            } else if (action == 8) {
                return 3
            } else {
                return if (actionNum == 1) 0 else if (actionNum == 2) 1 else 4
            }
        }

        /**
         * 5, 10, 15 and 20 map to 0 to 3; 30, 45 and 60 map to 4 to 6 only with extended support,
         * and otherwise they, like unknown values, give -1.
         */
        fun durationToIndexExtended(action: Int, hasLeaveHomeDurationExtendedSupport: Boolean): Int {
            if (action == 60) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 6
                }
            } else if (action == 45) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 5
                }
            } else if (action == 30) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 4
                }
            } else if (action == 20) {
                return 3
            } else if (action == 15) {
                return 2
            } else if (action == 10) {
                return 1
            } else if (action == 5) {
                return 0
            }

            return -1
        }

        /**
         * Only 1 gives 1; every other value gives 0, and flagToValue follows the same rule.
         */
        fun actionToToggle(action: Int): Int = when (action) {
            1 -> 1
            else -> 0
        }

        fun positionToAction(pos: Int): Int = when (pos) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            else -> 0
        }

        fun positionToMode(pos: Int, isActionOnce: Boolean): Int = when (pos) {
            0 -> 7
            1 -> 0
            else -> if (isActionOnce) 7 else 0
        }

        fun positionToStatusCode(pos: Int, isActionOnce: Boolean): Int = when (pos) {
            0 -> 7
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 0
            else -> if (isActionOnce) 1 else 4
        }

        fun positionToCodeIndex(pos: Int, isActionOnce: Boolean): Int = when (pos) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 0
            else -> if (isActionOnce) 1 else 4
        }

        fun clampPosition(pos: Int): Int = when (pos) {
            in 0..2  -> pos
            else -> 0
        }

        /**
         * Position 0 gives 4, 1 to 3 keep their value, and 4 or anything else gives 0.
         */
        fun positionToState(pos: Int): Int = when (pos) {
            0 -> 4
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }

        fun positionToTrigger(pos: Int, isActionOne: Boolean): Int = when (pos) {
            0 -> 7
            1 -> 8
            2 -> 0
            else -> if (isActionOne) 7 else 0
        }

        fun positionToLevel(pos: Int, isActionOne: Boolean): Int = when (pos) {
            0 -> 7
            1 -> 2
            2 -> 3
            3 -> 1
            4 -> 8
            5 -> 0
            else -> if (isActionOne) 7 else 0
        }

        fun positionToSubMode(pos: Int, actionNum: Int): Int = when (pos) {
            0 -> 2
            1 -> 3
            2 -> 1
            3 -> 8
            4 -> 0
            else -> if (actionNum == 1) 2 else if (actionNum == 2) 3 else 0
        }

        /**
         * Inverse of durationToIndexExtended; position 3, unknown positions and positions 4 to 6
         * without extended support all give 20.
         */
        fun indexToDurationExtended(pos: Int, hasLeaveHomeDurationExtendedSupport: Boolean): Int {
            if (pos == 6) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 60
                }
            } else if (pos == 5) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 45
                }
            } else if (pos == 4) {
                if (hasLeaveHomeDurationExtendedSupport) {
                    return 30
                }
            } else if (pos == 2) {
                return 15
            } else if (pos == 1) {
                return 10
            } else {
                return if (pos == 0) 5 else 20
            }

            return 20
        }

        fun flagToValue(pos: Int): Int = when (pos) {
            1 -> 1
            else -> 0
        }

        /** The selector entry of a locking rotation (0 to 4, by position in rotation_names); other values select the first. */
        fun toRotationIndex(rotation: Int): Int = when (rotation) {
            in 0..4 -> rotation
            else -> 0
        }

        /** The locking rotation of a selector entry; the reverse of toRotationIndex. */
        fun toRotationValue(index: Int): Int = index.coerceIn(0, 4)
    
        /**
         * The name of an action value: the entry of actionNames at the position of actionValue in
         * actionValues; an unknown value yields an empty name.
         */
        fun getActionDescription(actionValue: Int, activity: Activity, currentFirmwareVersion: ShortArray, deviceType: Int, actionNames: Array<String>, actionValues: IntArray): String {
            // An absent value gives -1, and the indices check turns that, or a position beyond
            // actionNames, into an empty name.
            val index = actionValues.indexOf(actionValue)
            return if (index in actionNames.indices) actionNames[index] else ""
        }

        /** The fob action stored for a position of the fob action list (the inverse of actionToDirection). */
        fun fobAction(index: Int): Int = when (index) {
            0 -> 4
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }

        /** The position of an unlatch duration in the unlatch duration list; a duration not listed gives the default 3 s position. */
        fun unlatchIndex(duration: Int): Int = when (duration) {
            1 -> 0
            3 -> 1
            5 -> 2
            7 -> 3
            10 -> 4
            15 -> 5
            20 -> 6
            30 -> 7
            else -> 1
        }

        /** The unlatch duration at a position of the unlatch duration list; unknown positions give 3. */
        fun unlatch(index: Int): Int = when (index) {
            // Same table as stepToMinutes.
            0 -> 1
            1 -> 3
            2 -> 5
            3 -> 7
            4 -> 10
            5 -> 15
            6 -> 20
            7 -> 30
            else -> 3
        }
    }
}
