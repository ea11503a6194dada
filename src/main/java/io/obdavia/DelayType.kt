/*
 * Converts between a stored auto-unlock RSSI threshold and a delay option, in both directions,
 * choosing the threshold scale from the subtype that Authorization2.create returns for the
 * authorization. getDelayType reads autoUnlockMinRssi and classifies it. getRssiValue gives the
 * threshold to store for a chosen option, getDelayTypeReadable turns an option into a localized
 * string, and getDelayTypes lists the options offered for selection. Both conversions repeat the
 * same subtype checks, so a type added to one must also be added to the other, or a stored value
 * will not read back as the option that produced it.
 */
package io.obdavia

import android.content.Context
import io.obdavia.Authorization2.ConfigurableAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernDeadboltAuthorization
import io.obdavia.Authorization2.ModernHandleBaseAuthorization
import io.obdavia.Authorization2.ModernOpenAuthorization
import io.obdavia.Authorization2.ModernPairedAuthorization
import io.obdavia.Authorization2.RegionalAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Maps the auto unlock delay options to RSSI thresholds, depending on the device type of an [Authorization].
 */
object DelayType {
    /**
     * UNKNOWN is what getDelayType returns for a threshold that fits no rule for the device type;
     * the selectable list leaves it out.
     */
    enum class DelayOption {
        NO_DELAY, SLIGHT_DELAY, STRONG_DELAY, UNKNOWN;
    }

    /**
     * Example: -80 on a ModernOpenAuthorization gives STRONG_DELAY, but -80 on a LockAuthorization
     * gives SLIGHT_DELAY, so the same number means different options per group.
     */
    suspend fun getDelayType(authorization: Authorization): DelayOption = withContext(Dispatchers.Default) {
        val authorizationType = Authorization2.create(authorization)

        // The stored RSSI threshold selects the delay option; which thresholds apply depends on the device type
        val rssiValue = authorization.autoUnlockMinRssi

        // The facial and doorsense types share the -90/-80 scale, and the handler and lock types
        // share the -80/-70 scale; in the -80 branch the first scale is checked first.
        val isFacialEligible = authorizationType is ModernOpenAuthorization
        val isDoorsenseEligible = authorizationType is ConfigurableAuthorization
        val isAnyLockAuthEligible = authorizationType is LockAuthorization
        val isHandlerAvailable = authorizationType is ModernPairedAuthorization ||
                                 authorizationType is ModernHandleBaseAuthorization ||
                                 authorizationType is ModernDeadboltAuthorization ||
                                 authorizationType is RegionalAuthorization ||
                                 authorizationType is TimedBaseAuthorization


        // A case whose group test fails does not return, so control falls through to UNKNOWN.
        when (rssiValue) {
            -90 -> {
                if (isFacialEligible || isDoorsenseEligible) return@withContext DelayOption.SLIGHT_DELAY
            }
            -80 -> {
                if (isFacialEligible || isDoorsenseEligible) return@withContext DelayOption.STRONG_DELAY
                if (isHandlerAvailable || isAnyLockAuthEligible) return@withContext DelayOption.SLIGHT_DELAY
            }
            -70 -> {
                if (isHandlerAvailable || isAnyLockAuthEligible) return@withContext DelayOption.STRONG_DELAY
            }
            // 0 means NO_DELAY for every type, which matches the 0 that getRssiValue writes for
            // NO_DELAY.
            0 -> return@withContext DelayOption.NO_DELAY
        }

        // Reached for thresholds such as -75, or -90 on a handler-group type.
        return@withContext DelayOption.UNKNOWN
    }

    /**
     * Returns the RSSI threshold for [option] on the device type of [authorization], or 0 if there is none.
     */
    suspend fun getRssiValue(authorization: Authorization, option: DelayOption): Int = withContext(Dispatchers.Default) {
        val authorizationType = Authorization2.create(authorization)
        val isFacialEligible = authorizationType is ModernOpenAuthorization
        val isDoorsenseEligible = authorizationType is ConfigurableAuthorization
        val isAnyLockAuthEligible = authorizationType is LockAuthorization
        val isHandlerAvailable = authorizationType is ModernPairedAuthorization ||
                authorizationType is ModernHandleBaseAuthorization ||
                authorizationType is ModernDeadboltAuthorization ||
                authorizationType is RegionalAuthorization ||
                authorizationType is TimedBaseAuthorization

        // NO_DELAY and UNKNOWN both map to 0, so storing UNKNOWN reads back as NO_DELAY.
        return@withContext when (option) {
            DelayOption.SLIGHT_DELAY -> {
                // Example: SLIGHT_DELAY on a TimedBaseAuthorization yields -80, and getDelayType
                // maps -80 for that type back to SLIGHT_DELAY.
                if (isFacialEligible || isDoorsenseEligible) -90
                else if (isHandlerAvailable || isAnyLockAuthEligible) -80
                else 0
            }
            DelayOption.STRONG_DELAY -> {
                if (isFacialEligible || isDoorsenseEligible) -80
                else if (isHandlerAvailable || isAnyLockAuthEligible) -70
                else 0
            }
            else -> 0
        }
    }

    /**
     * The other three options are listed explicitly, so the else branch only matches UNKNOWN.
     */
    suspend fun getDelayTypeReadable(option: DelayOption, context: Context): String = withContext(Dispatchers.Default) {
        return@withContext when (option) {
            DelayOption.NO_DELAY -> context.getString(R.string.no_delay)
            DelayOption.SLIGHT_DELAY -> context.getString(R.string.slight_delay)
            DelayOption.STRONG_DELAY -> context.getString(R.string.strong_delay)
            else -> context.getString(R.string.unknown)
        }
    }

    /**
     * getDelayTypes returns this same list object on every call, and its order, NO_DELAY first, is
     * the order callers see.
     */
    private val delayTypes = arrayListOf(DelayOption.NO_DELAY, DelayOption.SLIGHT_DELAY,
                                         DelayOption.STRONG_DELAY)
    fun getDelayTypes(): ArrayList<DelayOption> = delayTypes
}
