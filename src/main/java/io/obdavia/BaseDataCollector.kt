package io.obdavia

import android.content.res.Resources
import kotlin.coroutines.CoroutineContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Reads a device's data report (status, activity log, configuration and internal reports) over
 * its service with the given security pin; the collectors run their reads on [dispatcher]. A read
 * that fails surfaces as a [CollectionException].
 */
abstract class BaseDataCollector(
    protected val dispatcher: CoroutineContext,
    protected val authorization: Authorization,
    protected val securityPin: Int,
    protected val resources: Resources,
    protected val preferences: Preferences,
) {
    protected val logger: Logger = TaggedLogger.getLogger(javaClass, "ui")

    abstract suspend fun getStatus(): DeviceStatus2

    abstract suspend fun getActivityLog(): List<ActivityLogEntry>

    abstract suspend fun getConfiguration(): DeviceConfiguration

    /** The device's internal logs and statistics, or null for a device that keeps none. */
    abstract suspend fun getInternalReports(): InternalReports?

    /** A part of the report could not be read from the device. */
    class CollectionException(message: String) : Exception(message)
}
