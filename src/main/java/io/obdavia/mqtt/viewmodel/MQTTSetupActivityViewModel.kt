/*
 * Drives an MQTT setup screen for a keyturner: it reads the keyturner state and, when that state
 * reports an MQTT status, the MQTT config, then picks a start destination; it can also remove the
 * config. Results reach the UI only through single-shot live events: navigationEvents for
 * destinations, messageEvents for loading and error dialogs, and mqttState and backPressed.
 * Service calls subscribe on the io scheduler and deliver on the ui scheduler, and all of them are
 * held in one CompositeDisposable that onCleared clears. setAuthorization must run before any
 * method that touches authorization, since it is lateinit and reading it earlier throws.
 */
package io.obdavia.mqtt.viewmodel

import io.obdavia.AnalyticsEvent
import android.content.Context
import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DialogState
import kotlinx.coroutines.Dispatchers
import io.obdavia.ErrorDetails
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.MqttConfig
import io.obdavia.MqttConnectionState
import io.obdavia.ResourceIds
import io.obdavia.SchedulerProvider
import io.reactivex.Single
import io.obdavia.SingleLiveEvent
import io.obdavia.TextResource
import io.obdavia.StatusEvent
import io.obdavia.UiEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import kotlinx.coroutines.launch
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

internal class MQTTSetupActivityViewModel(
        internal val keyturnerService: KeyturnerService,
        private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Only START_DEST_MQTT_STATE, START_DEST_ACTIVATE_MQTT, NAVIGATE_TO_CONFIGURE_MQTT and FINISH
     * are posted from this class.
     */
    internal enum class NavigationDestination {
        START_DEST_ACTIVATE_MQTT,
        LAUNCH_WIFI_CONFIG_ACTIVITY,
        NAVIGATE_TO_CONFIGURE_MQTT,
        NAVIGATE_TO_SUCCESS_SCREEN,
        START_DEST_MQTT_STATE,
        LAUNCH_FW_UPDATE_ACTIVITY,
        NAVIGATE_TO_MQTT_STATE,
        NAVIGATE_TO_ACTIVATE_MQTT,
        FINISH
    }

    private val logger: Logger = TaggedLogger.getLogger(MQTTSetupActivityViewModel::class.java, "ui")
    private val disposables = CompositeDisposable()

    internal val navigationEvents = SingleLiveEvent<NavigationDestination>()
    /**
     * Typed Any because it carries both DialogState and ErrorDialogData; a DialogState with a null
     * message dismisses the loading dialog.
     */
    internal val messageEvents = SingleLiveEvent<Any>()
    private val mutableMqttState = SingleLiveEvent<StatusEvent>()
    internal val mqttState: LiveData<StatusEvent> = mutableMqttState
    private val mutableBackPressed = SingleLiveEvent<Any>()
    internal val backPressed: LiveData<Any> = mutableBackPressed

    private lateinit var authorization: Authorization
    /**
     * Passed as-is to readMqttConfig and removeMqttConfig; stays 0 unless a caller sets it first.
     */
    internal var securityPin: Int = 0

    /**
     * Set only when a read reports a non-null mqttStatus, so a later read without one keeps the
     * previous byte.
     */
    private var lastKeyturnerState: Byte? = null
    internal var mqttConfig: MqttConfig? = null
    internal var mqttConfigured: Boolean = false

    /**
     * Shows a loading dialog on subscribe, then reads the state and, only if it has an MQTT
     * status, the config. onSuccess ignores the emitted value, so either branch ends in the same
     * dismiss and startMqttFlow call. Any error from either read ends in an error dialog instead.
     */
    internal fun loadKeyturnerAndMqttState() {
        disposables.add(keyturnerService.readKeyturnerState(authorization, true)
                .doOnSubscribe { messageEvents.postValue(DialogState(message = TextResource(ResourceIds.loadingMqttState))) }
                .flatMap { state: KeyturnerStateEvent ->
                    // if keyturner has no MQTT configured, we do not have to read its config
                    if (state.mqttStatus == null) {
                        mqttConfigured = false
                        Single.just(state)
                    } else {
                        mqttConfigured = true
                        lastKeyturnerState = state.mqttStatus
                        // An error here fails the whole chain, so startMqttFlow is not reached
                        // even though mqttConfigured is already true.
                        keyturnerService.readMqttConfig(authorization, securityPin, true)
                                .doOnError { logger.error("Failed to read MQTT config $it") }
                                .doOnSuccess { config ->
                                    config?.let {
                                        logger.debug("Successfully read MQTT config: $it")
                                        // A disabled config gets auto discovery and locking preset.
                                        if (!it.enabled) {
                                            it.autoDiscovery = true
                                            it.lockingEnabled = true
                                        }
                                        mqttConfig = it
                                    }
                                }
                    }
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                        onSuccess = {
                            logger.info("Successfully loaded keyturner state and MQTT config")
                            messageEvents.postValue(DialogState(message = null))
                            startMqttFlow()
                        },
                        onError = {
                            logger.error("Failed to load MQTT information")

                            if (it is ResultException) {
                                // A ResultException carries a status and code for the analytics
                                // event; other errors are reported with none. Close posts
                                // backPressed so the screen can leave.
                                messageEvents.postValue(
                                        ErrorDialogData(
                                                null,
                                                message = ResourceIds.errorLoadingMqtt,
                                                analyticsEvent = AnalyticsEvent(it.status, it.code),
                                                positiveButtonText = ResourceIds.close,
                                                positiveAction = { mutableBackPressed.postEvent(Any()) }
                                        )
                                )
                            } else {
                                messageEvents.postValue(
                                        ErrorDialogData(
                                                null,
                                                message = ResourceIds.errorLoadingMqtt,
                                                analyticsEvent = null,
                                                positiveButtonText = ResourceIds.close,
                                                positiveAction = { mutableBackPressed.postEvent(Any()) })
                                )
                            }
                        })
        )
    }

    /**
     * The host comes from the cached config, falling back to the unknown-host string. The
     * connected flag compares authorization.mqttStatus with the CONNECTED byte and does not use
     * lastKeyturnerState. Nothing is read from the keyturner here.
     */
    internal fun generateStatusFromCachedData(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            mutableMqttState.postEvent(StatusEvent(mqttConfig?.hostName ?: context.getString(ResourceIds.unknownHost)
                    , MqttConnectionState.CONNECTED.byte == authorization.mqttStatus))
        }
    }

    internal fun requireAuthorization(): Authorization {
        return authorization
    }

    internal fun setAuthorization(auth: Authorization) {
        authorization = auth
    }

    internal fun onBackPressed() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableBackPressed.postEvent(Any())
        }
    }

    /**
     * Example: lastKeyturnerState is 2 and a config was read, so START_DEST_MQTT_STATE is posted
     * and authorization is left as it was. If the status is 0 or null, or no config was stored,
     * authorization is first updated with lastKeyturnerState (possibly null) and
     * START_DEST_ACTIVATE_MQTT is posted.
     */
    private fun startMqttFlow() {
        lastKeyturnerState?.let {  mqttState ->
            mqttConfig?.let {
                // This mqttState is the lambda's status byte, which hides the mqttState LiveData
                // property inside this block.
                if (mqttState != 0.toByte()) {
                    navigationEvents.postValue(NavigationDestination.START_DEST_MQTT_STATE)
                    return
                }
            }
        }

        authorization.updateMqttStatus(lastKeyturnerState)
        navigationEvents.postValue(NavigationDestination.START_DEST_ACTIVATE_MQTT)
    }

    internal fun navigateToConfigureMqtt() {
        navigationEvents.postValue(NavigationDestination.NAVIGATE_TO_CONFIGURE_MQTT)
    }

    /**
     * Shows a removing dialog, then sends the removal with the current mqttConfig. On completion
     * it replaces mqttConfig with a default MqttConfig, dismisses the dialog and posts FINISH. On
     * error the dialog's retry calls this method again, which adds a new subscription to
     * disposables, and cancel does nothing.
     */
    internal fun removeMqttConnection() {
        disposables.add(keyturnerService.removeMqttConfig(authorization, mqttConfig, securityPin, true)
                .doOnSubscribe { messageEvents.postValue(DialogState(message = TextResource(ResourceIds.removingMqtt))) }
                // Update keyturner, has no return value
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                        onComplete = {
                            mqttConfig = MqttConfig()
                            messageEvents.postValue(DialogState(message = null))
                            navigationEvents.postValue(NavigationDestination.FINISH)
                        },
                        onError = {
                            logger.error("Failed to remove MQTT connection")

                            if (it is ResultException) {
                                messageEvents.postValue(
                                        ErrorDialogData(
                                                null,
                                                message = ResourceIds.errorRemovingMqtt,
                                                analyticsEvent = AnalyticsEvent(it.status, it.code),
                                                positiveButtonText = ResourceIds.retry,
                                                negativeButtonText = ResourceIds.cancel,
                                                positiveAction = { removeMqttConnection() },
                                                negativeAction = { })
                                )
                            } else {
                                messageEvents.postValue(
                                        ErrorDialogData(
                                                null,
                                                message = ResourceIds.errorRemovingMqtt,
                                                analyticsEvent = null,
                                                positiveButtonText = ResourceIds.retry,
                                                negativeButtonText = ResourceIds.cancel,
                                                positiveAction = { removeMqttConnection() },
                                                negativeAction = { })
                                )
                            }
                        })
        )
    }

    /**
     * clear disposes pending service calls so their callbacks no longer post to the events, and
     * leaves the container usable.
     */
    override fun onCleared() {
        if (logger.isDebugEnabled) {
            logger.debug("onCleared")
        }

        disposables.clear()
    }
}
