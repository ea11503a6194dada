/*
 * Receives companion-device callbacks from the system; an appearing device is logged and its
 * address is handed, with the app context, to FenceManager2, while a disappearing device is only
 * logged.
 */
package io.obdavia.fencing_v2

import android.companion.CompanionDeviceService
import io.obdavia.AppContext
import io.obdavia.FenceManager2
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CustomCompanionDeviceService : CompanionDeviceService() {

    private val logger: Logger = TaggedLogger.getLogger(CustomCompanionDeviceService::class.java, "fencing")
    override fun onDeviceAppeared(address: String) {
        logger.debug("Found device via companion API $address")
        FenceManager2.handleDeviceAppeared(AppContext.get(), address)
    }

    override fun onDeviceDisappeared(address: String) {
        logger.debug("Device exit via companion API $address")
    }
}
