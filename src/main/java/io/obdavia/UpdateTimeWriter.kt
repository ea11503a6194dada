/*
 * Compares the clock time reported in keyturner, opener and door state results with the local
 * clock, then either updates the device time in the background or records a time mismatch warning.
 * handleResult sends each successful state result down its own path. Each path finds the
 * authorization, decides whether the times differ by more than 30000 ms, and checks the
 * pending-update flag. If the times differ and an update is pending, a coroutine on ioDispatcher
 * calls the device service and passes the reply to handleUpdateResult. Otherwise
 * updateMismatchWarning saves the flag and adds or removes the "time_mismatch" warning for that
 * device id.
 */
package io.obdavia

import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.door.DoorUpdateTimeResult
import io.obdavia.core.communication.result.door.ReadDoorStateResult
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeResult
import io.obdavia.core.communication.result.opener.ReadOpenerStateResult
import io.obdavia.core.util.DateTime
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class UpdateTimeWriter(
    actions: EntryStore,
    private val clock: TaskList,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : BaseWriter(actions), ResultHandler {

    /**
     * Results that are errors, or of any other type, are ignored. The early returns below end the
     * whole call when an opener or door result has no authorization or no timestamp.
     */
    override fun handleResult(result: Result) {
        // Handle Keyturner time check
        if (result is ReadKeyturnerStateResult && !result.isError) {
            val auth = findAuthorization(result)
            // Keyturner results are checked only when an authorization exists and Authorization2
            // does not classify it as ConfigurableAuthorization.
            if (auth != null && Authorization2.create(auth) !is Authorization2.ConfigurableAuthorization) {
                checkKeyturnerTime(result, auth)
            }
        }

        if (result is ReadOpenerStateResult && !result.isError) {
            val auth = findAuthorization(result) ?: return
            val time = result.timestamp ?: return
            val isMismatch = isTimeMismatched(time, auth)

            // A background update runs only when the times differ and the authorization has a
            // pending update. In every other case, including a match, the stored flag and warning
            // are brought in line with isMismatch.
            if (isMismatch && auth.isPendingUpdate) {
                // Each update gets a fresh scope that nothing else holds. Any exception, including
                // a failed cast of the service reply, is caught and logged on mainDispatcher.
                CoroutineScope(ioDispatcher).launch {
                    try {
                        val keypadType = auth.keypadType.value.toInt()
                        val updateResult = openerService.updateTime(auth, keypadType, true).await() as OpenerUpdateTimeResult
                        handleUpdateResult(updateResult)
                        withContext(mainDispatcher) {
                            LOG.debug("opener time updated successfully")
                        }
                    } catch (e: Exception) {
                        withContext(mainDispatcher) {
                            LOG.error("Failed to update opener time", e)
                        }
                    }
                }
            } else {
                updateMismatchWarning(auth, isMismatch)
            }
        }

        if (result is ReadDoorStateResult && !result.isError) {
            val auth = findAuthorization(result) ?: return
            val time = result.timestamp ?: return
            val isMismatch = isTimeMismatched(time, auth)

            if (isMismatch && auth.isPendingUpdate) {
                CoroutineScope(ioDispatcher).launch {
                    try {
                        val keypadType = auth.keypadType.value.toInt()
                        val updateResult = doorService.updateTime(auth, keypadType, true).await() as DoorUpdateTimeResult
                        handleUpdateResult(updateResult)
                        withContext(mainDispatcher) {
                            LOG.debug("door time updated successfully")
                        }
                    } catch (e: Exception) {
                        withContext(mainDispatcher) {
                            LOG.error("Failed to update door time", e)
                        }
                    }
                }
            } else {
                updateMismatchWarning(auth, isMismatch)
            }
        }
    }

    /**
     * Routes an update reply. On success the device is marked updated; a wrong PIN disables
     * further background attempts; any other error only logs its two codes. The authorization is
     * looked up again from the reply, not taken from the caller.
     */
    private fun handleUpdateResult(result: Result) {
        val auth = findAuthorization(result)

        if (!result.isError) {
            handleTimeUpdated(auth!!)
        } else if ((result as WrongPinAware).isWrongPin) {
            handleInvalidPin(auth!!)
        } else {
            logUpdateError(result.detailedErrorState, result.internalErrorCode)
        }
    }

    private fun handleTimeUpdated(auth: Authorization) {
        if (LOG.isInfoEnabled) LOG.info("time on device ${auth.deviceId} updated successfully in background")
        // Clearing this flag matches what updateMismatchWarning stores when there is no mismatch,
        // and the warning is removed to match.
        auth.setCalibrated(false)
        updateAuthorization(auth)
        removeWarning("time_mismatch", auth.deviceId)
    }

    private fun handleInvalidPin(auth: Authorization) {
        if (LOG.isDebugEnabled) LOG.debug("stored pin is invalid, showing warning for manual time update")
        // With the pending update cleared, later mismatches skip the background path and go to
        // updateMismatchWarning, which keeps showing the warning so the time can be set by hand.
        auth.setPendingUpdate(false)
        auth.setCalibrated(true)
        updateAuthorization(auth)
        addWarning(Warning.create("time_mismatch", auth))
    }

    private fun logUpdateError(
        detailedError: Int,
        internalErrorCode: Int,
    ) {
        if (LOG.isDebugEnabled) {
            LOG.debug(
                "error updating time, detailed = $detailedError, internal = $internalErrorCode",
            )
        }
    }


    private fun isTimeMismatched(
        time: DateTime,
        auth: Authorization,
    ): Boolean {
        // Unlike the keyturner legacy path, this comparison uses only the absolute time carried by
        // the DateTime, with no offset correction.
        val current = clock.currentTimeMillis()
        if (LOG.isDebugEnabled) LOG.debug("comparing time using gmt")
        val gmtTime = time.time
        // The value is in milliseconds, so clocks up to 30 seconds apart count as matching. For
        // example, a device 29000 ms ahead gives false and one 31000 ms behind gives true.
        val isMismatch = abs(gmtTime - current) > 30000
        if (isMismatch) {
            LOG.warn("time detected for device ${auth.deviceId} is $time, mismatch = true")
        } else if (LOG.isDebugEnabled) {
            LOG.debug("time detected for device ${auth.deviceId} is $time, mismatch = false")
        }
        return isMismatch
    }


    private fun checkKeyturnerTime(
        result: ReadKeyturnerStateResult,
        auth: Authorization,
    ) {
        val current = clock.currentTimeMillis()
        val time = result.timestamp

        // Skip if timezone not yet received via config
        if (!auth.hasTimezone()) {
            if (LOG.isDebugEnabled) LOG.debug("Timezone not yet received via config - skipping time update now")
            return
        }

        // The timezone check runs first, so a null timestamp is logged as an error only once the
        // timezone is known.
        if (time == null) {
            LOG.error("received null-timestamp for update time check!")
            return
        }

        val auth2 = Authorization2.create(auth)
        val isModern = auth2 is Authorization2.ModernAuthorization
        val isMismatchDetected =
            if (isModern && (auth2 as Authorization2.ModernAuthorization).featureSupported) {
                if (LOG.isDebugEnabled) LOG.debug("comparing time using gmt")
                val gmtTime = time.time
                abs(gmtTime - current) > 30000
            } else {
                if (LOG.isDebugEnabled) LOG.debug("comparing time using offset, offset = ${auth.forced}")
                // Device time is read as local wall-clock time, shifted back by the configured offset in minutes
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = clock.currentTimeMillis()
                // This holds the local zone plus DST offset in milliseconds at the current
                // instant, taken before the calendar is reused below.
                val currentMillis = (calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]).toLong()

                // The device's fields are read as local time (the month becomes zero-based), and
                // the milliseconds are cleared so leftover values from the current time do not
                // leak in.
                calendar[time.year, time.month - 1, time.day, time.hour, time.minute] = time.second
                calendar[Calendar.MILLISECOND] = 0
                calendar.add(Calendar.MINUTE, -auth.forced)
                // Adding the zone offset back turns the local reading into the instant the fields
                // would mean in UTC. Example: with a UTC+1 zone, no DST and forced = 60, a reading
                // of 12:00:00 becomes 11:00 UTC, then 10:00 after the offset shift, then 11:00 UTC
                // once 3600000 ms is added.
                val nukiTime = currentMillis + calendar.timeInMillis
                abs(nukiTime - current) > 30000
            }

        if (isMismatchDetected) {
            LOG.warn("time detected for nuki ${auth.deviceId} is $time, mismatch = true")
        } else if (LOG.isDebugEnabled) {
            LOG.debug("time detected for nuki ${auth.deviceId} is $time, mismatch = false")
        }

        // Same decision as for opener and door results. The keyturner service call takes no third
        // argument.
        if (isMismatchDetected && auth.isPendingUpdate) {
            if (LOG.isDebugEnabled) LOG.debug("trying background time update for nuki ${auth.deviceId}")
            CoroutineScope(ioDispatcher).launch {
                try {
                    val keypadType = auth.keypadType.value.toInt()
                    val updateResult = keyturnerService.updateTime(auth, keypadType).await() as UpdateTimeResult
                    handleUpdateResult(updateResult)
                    withContext(mainDispatcher) {
                        LOG.debug("Keyturner time updated successfully")
                    }
                } catch (e: Exception) {
                    withContext(mainDispatcher) {
                        LOG.error("Failed to update keyturner time", e)
                    }
                }
            }
        } else {
            updateMismatchWarning(auth, isMismatchDetected)
        }
    }

    private fun updateMismatchWarning(
        auth: Authorization,
        isMismatchDetected: Boolean,
    ) {
        if (LOG.isDebugEnabled && isMismatchDetected) {
            LOG.debug("updating time warning for device ${auth.deviceId}")
        }
        // The calibrated flag is set to the mismatch state and saved before the warning changes,
        // so both always agree after this call.
        auth.setCalibrated(isMismatchDetected)
        updateAuthorization(auth)

        if (isMismatchDetected) {
            addWarning(Warning.create("time_mismatch", auth))
        } else {
            removeWarning("time_mismatch", auth.deviceId)
        }
    }

    companion object {
        /**
         * A single logger tagged "ui" is shared by all instances.
         */
        private val LOG: Logger = TaggedLogger.getLogger(UpdateTimeWriter::class.java, "ui")
    }
}
