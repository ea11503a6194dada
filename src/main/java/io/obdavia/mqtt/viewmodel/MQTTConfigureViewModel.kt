/*
 * Holds an editable MQTT configuration for the UI and saves it to the device through
 * keyturnerService. The view model keeps one MqttConfig in mqttConfigData: clearPassword seeds it,
 * the setters change that same object in place and re-assign it so observers update, and
 * verifyRequiredData derives dataValidLiveData from it. save writes the config, then reads the
 * keyturner state, and reports progress and outcome as ViewData events on viewState. clearPassword
 * must run before the setters, save or verifyRequiredData have any effect, and authorization must
 * be set before save is called.
 */
package io.obdavia.mqtt.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.MqttConfig
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MQTTConfigureViewModel(private val keyturnerService: KeyturnerService): BaseViewModel() {
    /**
     * Two instances are equal when both internal and detailed match, so repeated identical errors
     * compare equal.
     */
    class ErrorDetails(val internal: Int, val detailed: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorDetails) return false
            val that = other as ErrorDetails
            return internal == that.internal && detailed == that.detailed
        }

        override fun hashCode(): Int {
            var result = internal.hashCode()
            // Combines the two fields with the usual 31 multiplier so equal instances hash alike.
            result = 31 * result + detailed.hashCode()
            return result
        }

        override fun toString(): String {
            return "Error(internal=$internal, detailed=$detailed)"
        }
    }
    class ViewData(val viewState: ViewState, val error: ErrorDetails? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewData) return false
            val that = other as ViewData
            // Identity comparison is enough for viewState because enum constants are singletons,
            // while error uses ErrorDetails.equals.
            return viewState === that.viewState && error == that.error
        }

        override fun hashCode(): Int {
            var result = viewState.hashCode()
            // A null error adds 0 to the hash, matching equals, which treats two null errors as
            // equal.
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ViewData(viewState=$viewState, error=$error)"
        }
    }
    enum class ViewState {
        SAVING_CONFIGURATION,
        SAVED,
        ERROR_GENERAL,
        ERROR_MQTT_RECONFIGURATION,
        ERROR_PAIRING_BAD_PARAMETER,
        ERROR_NO_WIFI_MODULE_AVAILABLE,
        ERROR_WIFI_NOT_CONNECTED,
        ERROR_MQTT_REFUSED_PROTOCOL_VERSION,
        ERROR_MQTT_REFUSED_IDENTIFIER,
        ERROR_MQTT_REFUSED_SERVER,
        ERROR_MQTT_REFUSED_WRONG_CREDENTIALS,
        ERROR_MQTT_REFUSED_NOT_AUTHORIZED,
        ERROR_MQTT_MQTT_DISCONNECTED,
        ERROR_MQTT_CONNECT_TIMEOUT,
        ERROR_MQTT_CONNECT_DNS_NOT_RESOLVABLE,
        ERROR_MQTT_CONNECT_FAILED
    }
    private val logger: Logger = TaggedLogger.getLogger(MQTTConfigureViewModel::class.java,"ui")
    /**
     * save reads this, so calling save before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authorization: Authorization
    /**
     * When true, every save failure is reported as ERROR_MQTT_RECONFIGURATION and the device
     * status is not examined.
     */
    var reconfiguring : Boolean = false
    /**
     * Passed unchanged to writeMqttConfig on each save.
     */
    var mode:Int = 0
    /**
     * Receives the SAVING_CONFIGURATION, SAVED and error ViewData values that save emits.
     */
    val viewState = EventLiveData<ViewData>()
    private val mqttConfigData = MutableLiveData<MqttConfig>()
    val mqttConfigLiveData: LiveData<MqttConfig> = mqttConfigData
    private val savedConfigData = MutableLiveData<MqttConfig>()
    val savedConfigLiveData: LiveData<MqttConfig> = savedConfigData
    /**
     * Starts as false, so observers see the data as invalid until verifyRequiredData posts a
     * result.
     */
    private val dataValidData = MutableLiveData<Boolean>(false)
    val dataValidLiveData: LiveData<Boolean> = dataValidData

    private val disposables = CompositeDisposable()
    fun clearPassword(mqttConfig:MqttConfig) {
        // Takes a copy with the password replaced by an empty string and every other field carried
        // over, and makes that copy the config the setters and save work on.
        val sanitizedMqttConfig = mqttConfig.copy(
            mqttConfig.enabled,
            mqttConfig.hostName,
            mqttConfig.userName,
            "",
            mqttConfig.secureConnection,
            mqttConfig.autoDiscovery,
            mqttConfig.lockingEnabled
        )

        mqttConfigData.value = sanitizedMqttConfig
    }
    fun setAllowLocking(allowLocking:Boolean) {
        // Does nothing while no config is held. Re-assigning the same mutated object is what
        // notifies observers of the change.
        mqttConfigData.value?.let {
            it.lockingEnabled = allowLocking
            mqttConfigData.value = it
        }
    }
    fun setAutoDiscovery(autoDiscovery:Boolean) {
        mqttConfigData.value?.let {
            it.autoDiscovery = autoDiscovery
            mqttConfigData.value = it
        }
    }
    fun setHostName(hostName:String) {
        val sanitizedHostname = hostName.replace("mqtt://","")
        mqttConfigData.value?.let {
            it.hostName = sanitizedHostname

            mqttConfigData.value = it
        }
    }
    fun setPassword(password:String) {
        mqttConfigData.value?.let {
            it.password = password

            mqttConfigData.value = it
        }
    }
    fun setUserName(userName:String) {
        mqttConfigData.value?.let {
            it.userName = userName

            mqttConfigData.value = it
        }
    }
    fun save() {
        // save is a no-op when no config has been seeded.
        mqttConfigData.value?.let {mqttConfig ->
            mqttConfig.enabled = true

            // enabled is set on the held object before writing; readKeyturnerState starts only
            // after the write completes, and a failure in either step goes to the error branch.
            val save = keyturnerService.writeMqttConfig(
                authorization,
                mqttConfig,
                mode,
                true
            ).andThen(keyturnerService.readKeyturnerState(authorization,true))
                .doOnSubscribe {
                    // Emitted at subscription, before any device call starts.
                    viewState.setEvent(ViewData(ViewState.SAVING_CONFIGURATION))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // Work runs on the io scheduler and results are delivered on the main thread, where
            // setting LiveData.value is allowed. The first lambda handles errors and the second
            // handles success.
            disposables.add(save.subscribeBy(
                {
                    // Undoes the earlier enabled = true. This matters because mqttConfig is the
                    // same object observers see through mqttConfigLiveData.
                    mqttConfig.enabled = false

                    logger.error("Failed to save MQTT config")

                    if (reconfiguring) {
                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_RECONFIGURATION))
                    }
                    else {
                        when (it) {
                            is ResultException -> {
                                // Keeps both the status and the code so the UI can show them
                                // whatever state is chosen below.
                                val errorDetails = ErrorDetails(it.status.toInt(), it.code)

                                // map the device's status code to the matching view state
                                when (it.status) {
                                    // For example, a ResultException with status 137 produces
                                    // ERROR_MQTT_REFUSED_WRONG_CREDENTIALS carrying
                                    // ErrorDetails(137, code).
                                    18 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_PAIRING_BAD_PARAMETER,errorDetails))
                                    }
                                    130 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_NO_WIFI_MODULE_AVAILABLE,errorDetails))
                                    }
                                    133 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_WIFI_NOT_CONNECTED, errorDetails))
                                    }
                                    134 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_REFUSED_PROTOCOL_VERSION,errorDetails))
                                    }
                                    135 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_REFUSED_IDENTIFIER,errorDetails))
                                    }
                                    136 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_REFUSED_SERVER,errorDetails))
                                    }
                                    137 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_REFUSED_WRONG_CREDENTIALS,errorDetails))
                                    }
                                    138 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_REFUSED_NOT_AUTHORIZED,errorDetails))
                                    }
                                    139 -> {
                                        viewState.setEvent(
                                            ViewData(ViewState.ERROR_MQTT_MQTT_DISCONNECTED,errorDetails))
                                    }
                                    140 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_CONNECT_TIMEOUT,errorDetails))
                                    }
                                    141 -> {
                                        viewState.setEvent(
                                            ViewData(ViewState.ERROR_MQTT_CONNECT_DNS_NOT_RESOLVABLE,errorDetails))
                                    }
                                    142 -> {
                                        viewState.setEvent(ViewData(ViewState.ERROR_MQTT_CONNECT_FAILED,errorDetails))
                                    }
                                    else -> {
                                        // Any status not listed above, such as 19, still falls
                                        // back to ERROR_GENERAL with its details attached.
                                        viewState.setEvent(ViewData(ViewState.ERROR_GENERAL,
                                            ErrorDetails(it.status.toInt(), it.code)
                                        ))
                                    }
                                }
                            }
                            else -> {
                                // Errors other than ResultException carry no details, so error
                                // stays null.
                                viewState.setEvent(ViewData(ViewState.ERROR_GENERAL))
                            }
                        }
                    }
                },
                {
                    // Publishes the same object that was written, with enabled still true.
                    savedConfigData.value = mqttConfig

                    viewState.setEvent(ViewData(ViewState.SAVED))
                }))
        }
    }
    fun verifyRequiredData() {
        // Runs off the main thread, so the result is delivered with postValue rather than by
        // assigning value. Nothing is posted when no config is held.
        viewModelScope.launch(Dispatchers.IO) {
            mqttConfigData.value?.let {
                // Valid only when both fields are non-null and non-blank. For example, hostName
                // "broker" with userName " " gives false.
                dataValidData.postValue(it.hostName.isNullOrBlank() == false && it.userName.isNullOrBlank() == false)
            }
        }
    }
    override fun onCleared() {
        if (logger.isDebugEnabled)
            logger.debug("onCleared")

        // Disposes a save that is still pending, so its callbacks do not run after the view model
        // is cleared.
        disposables.clear()
    }
}
