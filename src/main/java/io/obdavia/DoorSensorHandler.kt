package io.obdavia

import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent
import io.obdavia.core.communication.operation.doorsensor.authorization.app.DoorSensorAuthorizationResult
import io.obdavia.core.communication.operation.doorsensor.config.DoorSensorGetConfigResult
import io.obdavia.core.communication.operation.doorsensor.firmware.check.DoorSensorFirmwareCheckResult
import io.obdavia.core.communication.operation.doorsensor.firmware.download.DoorSensorFirmwareDownloadResult
import io.obdavia.core.communication.operation.doorsensor.firmware.status.DoorSensorFirmwareStatusResult
import io.obdavia.data.Firmware
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Random

/**
 * The external door sensor's commands over its own BLE link, as the keypad's are in
 * KeypadOperations: each command sends its endpoint request under a fresh random transaction id
 * and ends on the result broadcast that carries that id; leaving early acknowledges (cancels) the
 * transaction.
 */
class DoorSensorHandler(private val endpoint: CommunicationServiceEndpoint, private val relay: ResultEventRelay) {

    private val random = Random()

    private fun command(send: (Int) -> Unit, vararg actions: String): CommandExecutor {
        val transactionId = random.nextInt()
        return CommandExecutor.create(relay, transactionId)
            .onExecute { send(transactionId) }
            .onCancel { endpoint.sendTransactionAck(transactionId) }
            .awaitActions(*actions)
            .build()
    }

    fun factoryReset(auth: DoorSensorAuthorization): Completable =
        command({ endpoint.factoryResetDoorSensor(auth, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FACTORY_RESET_RESULT").asCompletable()

    fun setCalibrationState(auth: DoorSensorAuthorization, calibrationState: Byte): Completable =
        command({ endpoint.setDoorSensorMagnetCalibrationState(auth, calibrationState, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_SET_MAGNET_SENSOR_CALIBRATION_STATE_RESULT").asCompletable()

    /** Sends the downloaded firmware's checksum: the sensor checks the transferred image and installs it. */
    fun updateFirmwareChecksum(auth: DoorSensorAuthorization, checksum: ByteArray): Completable =
        command({ endpoint.updateDoorSensorFirmware(auth, checksum, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_UPDATE_RESULT").asCompletable()

    fun leaveMaintenanceMode(auth: DoorSensorAuthorization): Completable =
        command({ endpoint.leaveDoorSensorMaintenanceMode(auth, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_LEAVE_MAINTENANCE_MODE_RESULT").asCompletable()

    /**
     * Reads the sensor's config and writes its version words into the caller's authorization,
     * which it returns (its firmware version is what the caller checks for updates next).
     */
    fun getDoorSensorConfig(auth: DoorSensorAuthorization): Single<DoorSensorAuthorization> =
        command({ endpoint.getDoorSensorConfig(auth, it) },
            "io.obdavia.INTENT_DELIVER_DOOR_SENSOR_GET_CONFIG_RESULT").asSingle()
            .cast(DoorSensorGetConfigResult::class.java)
            .map { result ->
                auth.firmwareVersion = result.configWords
                auth
            }

    /** Pairs the app with the sensor; the authorization holds the key the pairing agreed on. */
    fun authorizeApp(doorSensorId: Int, macAddress: String): Single<DoorSensorAuthorization> =
        command({ endpoint.authorizeDoorSensor(doorSensorId, macAddress, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_AUTHORIZATION_RESULT").asSingle()
            .cast(DoorSensorAuthorizationResult::class.java)
            .map { result -> DoorSensorAuthorization(doorSensorId, macAddress, result.sharedKey, ShortArray(0)) }

    /** The sensor's firmware state: the running and the partly transferred version and the transfer offset. */
    fun getFirmwareTransferStatus(auth: DoorSensorAuthorization): Single<FirmwareStatus> =
        command({ endpoint.requestDoorSensorFirmwareStatus(auth, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_STATUS_RESULT").asSingle()
            .cast(DoorSensorFirmwareStatusResult::class.java)
            .map { result ->
                val status = FirmwareStatus()
                status.setCurrentVersion(result.values)
                status.setPartialVersion(result.extraValues)
                status.setReceivedOffset(result.status.toInt())
                status
            }

    /** The transfer's progress in percent until the sensor confirms it. */
    fun transferFirmware(auth: DoorSensorAuthorization, firmware: Firmware): Observable<Int> =
        command({ endpoint.transferDoorSensorFirmware(auth, firmware, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_TRANSFER_RESULT",
            "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS").asObservable()
            .ofType(FirmwareTransferProgressEvent::class.java)
            .map { it.progress }

    /** Downloads the firmware from the server into the given firmware, which it returns. */
    fun downloadFirmware(doorSensorId: Int, firmware: Firmware): Single<Firmware> =
        command({ endpoint.downloadDoorSensorFirmware(doorSensorId, firmware, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_DOWNLOAD_RESULT").asSingle()
            .cast(DoorSensorFirmwareDownloadResult::class.java)
            .map { result ->
                firmware.id = result.id
                firmware.versionName = result.version
                firmware.firmwareData = result.data
                firmware
            }

    /**
     * Asks the server for a newer firmware than the given version. The check result holds the
     * server's answer under the fields DoorSensorFirmwareCheck fills: successful (update
     * available), firmwareVersion (latest version), firmwareData (checksum), checksum (packet
     * count), firmwareName (changelog), progress (size in bytes), needsUpdate (beta), message
     * (release notes).
     */
    fun checkFirmwareVersion(doorSensorId: Int, currentFirmwareVersion: ShortArray): Single<FirmwareInfo> =
        command({ endpoint.checkDoorSensorFirmwareUpdate(doorSensorId, currentFirmwareVersion, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_UPDATE_CHECK_RESULT").asSingle()
            .cast(DoorSensorFirmwareCheckResult::class.java)
            .map { result ->
                // the server's answer, also when the sensor is up to date (the check page reads its firmware then too)
                val firmware = Firmware()
                firmware.id = result.id
                firmware.nukiId = doorSensorId
                firmware.versionName = result.firmwareVersion ?: ""
                firmware.checksum = result.firmwareData
                firmware.packetCount = result.checksum
                firmware.changelog = result.firmwareName
                firmware.firmwareByteSize = result.progress
                firmware.beta = result.needsUpdate
                firmware.releaseNotes = result.message ?: ""
                FirmwareInfo(result.successful, firmware)
            }

    /** Gives the sensor the entry of the smart lock it is to report to. */
    fun setAuthorizationEntry(auth: DoorSensorAuthorization, authEntry: DoorSensorAuthEntry): Completable =
        command({ endpoint.setDoorSensorAuthorization(auth, authEntry, it) },
            "io.obdavia.DELIVER_DOOR_SENSOR_SET_AUTHORIZATION_RESULT").asCompletable()
}
