/*
 * Downloads a door sensor firmware, or reuses the known one, then transfers it to the sensor while
 * publishing status and progress for the UI. downloadAndTransfer needs doorSensorAuthorization and
 * firmware set first, otherwise reading them throws, and it builds one Rx chain: a Single yields
 * the firmware, flatMapObservable switches to the transfer's progress stream, and the subscriber
 * turns the outcome into ProcessInfo updates. Status moves from DOWNLOAD through TRANSFER to
 * COMPLETED; a failure keeps the last status and flags an error.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.ProgressViewModel
import io.obdavia.ProgressViewModel.ProcessInfo
import io.obdavia.SchedulerProvider
import io.reactivex.Single
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorFirmwareDownloadAndTransferViewModel(
    val doorSensorService: DoorSensorService,
    private val schedulerProvider: SchedulerProvider
) : ProgressViewModel() {

    val logger = TaggedLogger.getLogger(ExternalDoorSensorFirmwareDownloadAndTransferViewModel::class.java, "ui")
    private val disposables = CompositeDisposable()

    lateinit var doorSensorAuthorization : DoorSensorAuthorization
    lateinit var firmware : Firmware

    fun downloadAndTransfer(skipDownload: Boolean)
    {
        var downloadObservable = doorSensorService.checkFirmware(doorSensorAuthorization.doorSensorId, firmware)
        // When the download is skipped, the already known firmware is transferred directly
        if(skipDownload) {
            downloadObservable = Single.just(firmware)
        }
        val downloadAndInstallObservable = downloadObservable
            .doOnSubscribe{
                // Runs on every subscription, including the resubscription made by retry, so a
                // retried attempt reports DOWNLOAD again even when the download was skipped.
                postProcessInfo(
                    ProcessInfo(
                        ProcessInfo.ProcessStatus.DOWNLOAD
                    )
                )
            }
            .flatMapObservable { firmware ->
                postProgress(0)
                postProcessInfo(
                    ProcessInfo(
                        ProcessInfo.ProcessStatus.TRANSFER
                    )
                )
                // Each progress value this stream emits reaches postProgress in the onNext handler
                // below; progress was reset to 0 just above.
                doorSensorService.updateFirmware(doorSensorAuthorization, firmware)
            }
            .retry(1) {
                if(logger.isDebugEnabled) {
                    logger.debug("Retrying to transfer firmware")
                }

                // Returning true for every error allows exactly one resubscription of the whole
                // chain, download included; a second failure reaches the error handler.
                true
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        val subscription = downloadAndInstallObservable.subscribeBy(
            { throwable ->
                logger.error("process failed")
                // Keeps the status that was active when the failure happened, so the UI can tell
                // whether download or transfer failed; the !! requires that a ProcessInfo was
                // already posted.
                val currentState = processInfoLiveData.value!!.peekContent()
                if (throwable is ResultException) {
                    postProcessInfo(
                        ProcessInfo(
                            currentState.currentStatus,
                            true,
                            throwable.status,
                            throwable.code
                        )
                    )
                } else {
                    postProcessInfo(
                        ProcessInfo(
                            currentState.currentStatus,
                            true
                        )
                    )
                }
            },
            {
                postProcessInfo(
                    ProcessInfo(
                        ProcessInfo.ProcessStatus.COMPLETED
                    )
                )
            }, { progress ->
                postProgress(progress)
            })
        disposables.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any running download or transfer so its callbacks no longer post to this view
        // model.
        disposables.clear()
    }
}
