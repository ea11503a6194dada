package io.obdavia

import io.obdavia.data.Firmware
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The fob's firmware check and download and its reboot, for the fob screens' view models.
 */
interface FobService {

    /** Asks for the newest firmware of the fob and whether it is newer than the installed one. */
    fun checkFirmware(fob: CommunicationHelper): Single<FirmwareInfo>

    /** Fetches the image of [firmware] and emits the same instance with its data set. */
    fun downloadFirmware(fob: CommunicationHelper, firmware: Firmware): Single<Firmware>

    /** Lets the fob leave maintenance mode, which restarts it. */
    fun reboot(fob: CommunicationHelper): Completable
}
