/*
 * Gathers a lock's status into one GeneralReportModel by running service reads one after another
 * in a single RxJava chain. Each flatMap stage stores its result in a local variable captured by
 * the lambdas and then starts the next read, so the reads never overlap and run in the order
 * written. The last stage hands all collected values to a private builder, which wraps them in
 * Single.just. An error from any read ends the chain with that error and nothing is built, except
 * for the keyturner transfer status read.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single

import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.door.DoorConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult

internal class LockStatusLoader {

    /**
     * Reads firmware status, then door config, then advanced door config. The report built from
     * them carries no general statistics or transfer status.
     */
    fun loadDoorState(doorService: DoorService, auth: Authorization): Single<GeneralReportModel> {
        var firmwareStatus: FirmwareStatus? = null
        var config: DoorConfigUpdatedEvent? = null
        var advancedConfig: DoorAdvancedConfigUpdatedEvent? = null

        return doorService.readFirmwareStatus(auth, true)
                .flatMap {
                    firmwareStatus = it
                    // singleOrError turns the config stream into a Single. It fails if the stream
                    // emits no item or more than one.
                    return@flatMap doorService.loadDoorConfig(auth, true).singleOrError()
                }
                .flatMap {
                    config = it
                    return@flatMap doorService.loadDoorAdvancedConfig(auth, true).singleOrError()
                }
                .flatMap {
                    advancedConfig = it
                    return@flatMap buildDoorState(auth, firmwareStatus, config, it)
                }
    }

    /**
     * Requests general statistics with the security PIN first. It then reads firmware status,
     * keyturner config and advanced config, and finally the optional transfer status.
     */
    fun loadKeyturnerState(keyturnerService: KeyturnerService, auth: Authorization, securityPin: Int): Single<GeneralReportModel> {
        var generalStatisticsResult: RequestGeneralStatisticsResult? = null
        var firmwareStatus: FirmwareStatus? = null
        var config: KeyturnerConfigUpdatedEvent? = null
        var advancedConfig: KeyturnerAdvancedConfigUpdatedEvent? = null
        var multiPurposeTransferStatus: MultiPurposeTransferStatus? = null

        // The Single.defer at the end delays reading the captured variables until the Completable
        // has finished. If the report were built eagerly, it would get the nulls those variables
        // hold when the chain is assembled.
        return keyturnerService.requestGeneralStatistics(auth, securityPin)
                .flatMap {
                    generalStatisticsResult = it
                    return@flatMap keyturnerService.readFirmwareStatus(auth, true)
                }
                .flatMap {
                    firmwareStatus = it
                    return@flatMap keyturnerService.loadKeyturnerConfig(auth, true).singleOrError()
                }
                .flatMap {
                    config = it
                    return@flatMap keyturnerService.loadKeyturnerAdvancedConfig(auth, true).singleOrError()
                }
                .flatMapCompletable {
                    advancedConfig = it
                    // The transfer status is only requested for this authorization type; a failed request leaves it unset
                    return@flatMapCompletable when (Authorization2.create(auth)) {
                        is Authorization2.ModernDeadboltAuthorization -> {
                            keyturnerService.readTransferStatus(auth, true)
                                    .doOnSuccess { multiPurposeTransferStatus = it }
                                    .ignoreElement()
                                    .onErrorResumeNext {
                                        // Resetting to null lets the report still be built, and
                                        // the read error never reaches the caller.
                                        multiPurposeTransferStatus = null
                                        Completable.complete()
                                    }
                        }
                        else -> {
                            multiPurposeTransferStatus = null
                            Completable.complete()
                        }
                    }
                }
                .andThen<GeneralReportModel> (Single.defer { buildKeyturnerState(
                            generalStatisticsResult,
                            auth,
                            firmwareStatus,
                            config,
                            advancedConfig,
                            multiPurposeTransferStatus
                ) })
    }

    /**
     * Wraps the collected values in a Single that emits at once. Any of them may be null, such as
     * the transfer status for other authorization types.
     */
    private fun buildKeyturnerState(generalStatisticsResult: RequestGeneralStatisticsResult?,
                                    auth: Authorization,
                                    firmwareStatus: FirmwareStatus?,
                                    config: KeyturnerConfigUpdatedEvent?,
                                    advancedConfig: KeyturnerAdvancedConfigUpdatedEvent?,
                                    multiPurposeTransferStatus: MultiPurposeTransferStatus?): Single<GeneralReportModel> {
        return Single.just(
                GeneralReportModel(generalStatisticsResult, firmwareStatus, auth, config, advancedConfig, multiPurposeTransferStatus)
        )
    }

    /**
     * Passes null for general statistics and transfer status, which the door chain never collects.
     */
    private fun buildDoorState(auth: Authorization,
                               firmwareStatus: FirmwareStatus?,
                               config: DoorConfigUpdatedEvent?,
                               advancedConfig: DoorAdvancedConfigUpdatedEvent): Single<GeneralReportModel> {
        return Single.just(
                GeneralReportModel(null, firmwareStatus, auth, config, advancedConfig, null)
        )
    }
}
