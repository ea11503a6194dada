/*
 * Drives the loading screen that comes before external door sensor setup. Each public method
 * starts one call on the keyturner, door sensor or device service and turns the outcome into a
 * ViewState posted on state, whose LoadingState tells the screen which step succeeded or failed.
 * All calls share one CompositeDisposable, which onCleared clears so pending work stops with the
 * ViewModel. adminPin is the only other shared value: saveAdminPin writes it and readAccessoryInfo
 * sends it, so it must be set first or 0 is sent.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.obdavia.SessionKey
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.DeviceService
import io.obdavia.DoorSensorService
import io.reactivex.schedulers.Schedulers
import io.obdavia.KeyturnerService
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.EventLiveData
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.BadPinResultException

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorInitialLoadingViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorSensorService: DoorSensorService,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorInitialLoadingViewModel::class.java, "ui")
    /**
     * Every outcome goes out as a ViewState here. Only READ_ACCESSORY_INFO_SUCCESS fills in
     * accessoryInfo, and only a firmware result with an update fills in firmware.
     */
    var state = EventLiveData<ViewState>()
    private var disposables = CompositeDisposable()
    var adminPin: Int = 0

    /**
     * The PIN is always kept in memory. Only when remember is true is it also stored through the
     * device service under auth.nukiId, on a new thread. A failure there is only logged and is
     * never posted to state.
     */
    fun saveAdminPin(auth: Authorization, pin: Int, remember: Boolean) {
        this.adminPin = pin
        if (remember) {
            disposables.add(generalDeviceService.setAdminPin(auth.nukiId, SessionKey.of(pin.toString()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    { logger.error("failed saving admin pin", it) },
                    { if (logger.isDebugEnabled) logger.debug("successfully saved changed admin pin") }
            ))
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun checkFirmwareUpdate(doorSensorId: Int, currentFirmwareVersion: ShortArray?) {
        // Without a current version no lookup is made, and the screen gets LOADING_ERROR at once.
        if(currentFirmwareVersion == null){
            state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.LOADING_ERROR, null, null))
        }
        else {
            disposables.add(doorSensorService.getFirmwareVersion(doorSensorId, currentFirmwareVersion).subscribeBy(
        {
            // A failed lookup posts the same CHECK_FIRMWARE_UPDATE_RESULT with null firmware as
            // the no-update case, so the screen carries on.
            logger.error("Check Door Sensor Firmware Status failed! ", it)
            state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.CHECK_FIRMWARE_UPDATE_RESULT, null, null))
        }
        ,
                { if (it.isUpdateAvailable) {
                    if (logger.isDebugEnabled) logger.debug("Received door sensor firmware update information")
                    // Only this branch sets firmware to a non-null value, so the screen tells an
                    // update from no update by that field and not by the LoadingState.
                    state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.CHECK_FIRMWARE_UPDATE_RESULT, null, it.firmware))
                }else {
                    if (logger.isDebugEnabled) logger.debug("Received door sensor firmware information: no update")
                     state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.CHECK_FIRMWARE_UPDATE_RESULT, null, null))
                    }
    }))}
    }

    fun factoryReset(){
        state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.FACTORY_RESET, null, null))
    }

    fun readDoorSensorConfig(auth: Authorization) {
        disposables.add(keyturnerService.getDoorSensorConfig(auth, true).subscribeBy(
            {  logger.error("Read keyturner state failed! ", it)
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.LOADING_ERROR,null, null))
            },
            {  if (logger.isDebugEnabled) logger.debug("Read door sensor config success!")
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_DOOR_SENSOR_CONFIG_SUCCESS,null, null))
            }
        ))
    }

    fun readKeyturnerState(auth: Authorization) {
        disposables.add(keyturnerService.readKeyturnerState(auth, true).subscribeBy(
            {  logger.error("Read keyturner state failed! ", it)
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.LOADING_ERROR,null, null))
            },
            {  if (logger.isDebugEnabled) logger.debug("Read keyturner state success!")
                // The values 0x00, 0x01 and 0x10 lead to EXT_DOOR_SENSOR_ACTIVATION. Any other
                // value, for example 0x02, leads to READ_KEYTURNER_STATE_SUCCESS.
                if(it.doorSensorState.toInt() == 0x00 || it.doorSensorState.toInt() == 0x01 || it.doorSensorState.toInt() == 0x10){
                    state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.EXT_DOOR_SENSOR_ACTIVATION,null, null))
                }
                else{
                    state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_KEYTURNER_STATE_SUCCESS,null, null))
                }
            }
        ))
    }

    fun readAccessoryInfo(auth: Authorization) {
        // The current adminPin is sent. The three lambdas below are onError, onComplete and
        // onNext, so the service may emit several AccessoryInfoEvent items before it completes.
        disposables.add(keyturnerService.getAccessoryInfo(auth, 4.toByte(), adminPin, true).subscribeBy(
            {  logger.error("Read Smartlock Accessory Info failed! ", it)
               // A BadPinResultException, meaning the sent PIN was refused, is reported as
               // WRONG_PIN. Every other error becomes LOADING_ERROR.
               if(it is BadPinResultException){
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.WRONG_PIN, null, null))
               }
                else{
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.LOADING_ERROR,null, null))
               }
            },
            {},
            {  if(it.status.toInt() == 4){
                // Only items whose status is 4 reach the screen, each with the event attached. If
                // no item has that status, the stream ends and nothing is posted.
                if (logger.isDebugEnabled) logger.debug("Found door sensor accessory in list")
                state.postEvent(ExternalDoorSensorInitialLoadingViewModel.ViewState(ExternalDoorSensorInitialLoadingViewModel.LoadingState.READ_ACCESSORY_INFO_SUCCESS,it, null))
            }
            }
        ))
    }
    /**
     * factoryReset posts FACTORY_RESET without calling any service. Each of the other methods maps
     * its result to one or more of these values.
     */
    enum class LoadingState {
        READ_KEYTURNER_STATE_SUCCESS,
        READ_DOOR_SENSOR_CONFIG_SUCCESS,
        READ_ACCESSORY_INFO_SUCCESS,
        CHECK_FIRMWARE_UPDATE_RESULT,
        EXT_DOOR_SENSOR_ACTIVATION,
        LOADING_ERROR,
        WRONG_PIN,
        FACTORY_RESET
    }
    class ViewState(
        val state: LoadingState,
        val accessoryInfo: AccessoryInfoEvent?,
        val firmware: Firmware?
    ) {
        /**
         * Prints only the class name and state, for example ViewState{state=WRONG_PIN}, so
         * accessory and firmware data stay out of logs.
         */
        override fun toString(): String {
            return "${this::class.java.simpleName}{state=$state}"
        }
    }
}
