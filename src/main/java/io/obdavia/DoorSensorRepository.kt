/*
 * Implements the door sensor service by forwarding each call to one handler and attaching error
 * logging to the Rx stream it returns. No work happens here beyond that. Every method returns the
 * handler's Completable, Single or Observable with a doOnError hook. Errors are therefore logged
 * only when a subscriber runs the stream and it fails, and they still reach that subscriber
 * unchanged. Most operations take a DoorSensorAuthorization, the type that
 * getDoorSensorAuthorization and fetchDoorSensors emit; the firmware download and version checks
 * take the sensor id instead.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import io.obdavia.data.Firmware
import org.apache.log4j.Logger

class DoorSensorRepository(private val handler: DoorSensorHandler): DoorSensorService {

    /**
     * A single log4j logger for the class; every doOnError hook below writes to it at error level
     * with the throwable attached.
     */
    private val logger = Logger.getLogger(DoorSensorRepository::class.java)

    override fun resetDoorSensor(auth: DoorSensorAuthorization): Completable {
        return handler.factoryReset(auth)
                .doOnError { e -> logger.error("received error while factory resetting door sensor", e) }
    }


    override fun calibrate(auth: DoorSensorAuthorization, calibrationState: Byte): Completable {
        return handler.setCalibrationState(auth, calibrationState)
                .doOnError { e -> logger.error("received error while setting door sensor calibration state", e) }
    }

    override fun sendChecksum(auth: DoorSensorAuthorization, checksum: ByteArray): Completable {
        return handler.updateFirmwareChecksum(auth, checksum)
                .doOnError { e -> logger.error("received error while updating firmware", e) }
    }

    override fun deleteDoorSensor(auth: DoorSensorAuthorization): Completable {
        return handler.leaveMaintenanceMode(auth).doOnError { e -> logger.error("received error while trying to leave door sensor maintenance mode", e) }
    }

    /**
     * Emits one DoorSensorAuthorization produced by the handler's config read.
     */
    override fun fetchDoorSensors(auth: DoorSensorAuthorization): Single<DoorSensorAuthorization> {
        return handler.getDoorSensorConfig(auth).doOnError { e -> logger.error("received error while trying to get door sensor config", e) }
    }

    override fun getDoorSensorAuthorization(doorSensorId: Int, macAddress: String): Single<DoorSensorAuthorization> {
        return handler.authorizeApp(doorSensorId, macAddress).doOnError { e -> logger.error("received error while authorizing app with doorsensor", e) }
    }

    override fun getDoorSensorState(auth: DoorSensorAuthorization): Single<FirmwareStatus> {
        return handler.getFirmwareTransferStatus(auth).doOnError { e -> logger.error("received error while getting door sensor firmware transfer status", e) }
    }

    /**
     * Emits Int values while the transfer runs; an error is logged and then terminates the stream
     * for the subscriber.
     */
    override fun updateFirmware(auth: DoorSensorAuthorization, firmware: Firmware): Observable<Int> {
        return handler.transferFirmware(auth, firmware).doOnError { e -> logger.error("received error while transferring firmware", e) }
    }

    /**
     * Like getFirmwareVersion, this needs only the sensor id and no authorization.
     */
    override fun checkFirmware(doorSensorId: Int, firmware: Firmware): Single<Firmware> {
        return handler.downloadFirmware(doorSensorId, firmware).doOnError { e -> logger.error("received error while downloading door sensor firmware", e) }
    }

    override fun getFirmwareVersion(doorSensorId: Int, currentFirmwareVersion: ShortArray): Single<FirmwareInfo> {
        return handler.checkFirmwareVersion(doorSensorId, currentFirmwareVersion).doOnError { e -> logger.error("received error while checking door sensor firmware", e) }
    }

    override fun addAuthorization(auth: DoorSensorAuthorization, authEntry: DoorSensorAuthEntry): Completable {
        return handler.setAuthorizationEntry(auth, authEntry).doOnError { e -> logger.error("received error while setting door sensor authorization entry", e) }
    }

}
