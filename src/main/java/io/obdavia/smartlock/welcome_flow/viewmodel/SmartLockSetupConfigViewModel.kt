/*
 * Runs the save step of a smart lock setup flow. It reads the lock's configuration once, writes
 * the user's choices and fixed defaults into the Authorization, sends it back to the lock and
 * reports the outcome to the UI. saveSettings chains loadInitialConfig, applyConfiguration,
 * setConfig, readAdvancedConfig, verifyPin and a state read, then posts SAVING followed by
 * SUCCESS, WRONG_PIN or ERROR through viewStateLiveData. The screen sets the public fields before
 * saving, and the chain reads them when it runs, so authorization must be assigned first.
 * configLoaded and advancedConfigSupported carry results of the first read into later saves.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.DoorSensorAuthorizationAlt
import io.obdavia.Authorization2.DoorSensorBaseAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.RegionalAuthorization.ChargerStandard
import io.obdavia.Authorization2.RegionalAuthorization.Region
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConfirmationHelper
import io.obdavia.KeyturnerService
import io.obdavia.KnobState
import io.obdavia.OneTimeEvent
import androidx.lifecycle.MutableLiveData
import io.obdavia.SchedulerProvider
import io.obdavia.SelectContentLogger
import io.obdavia.SetupStateStore
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException

import java.util.Date
import java.util.TimeZone

import org.apache.log4j.Logger

class SmartLockSetupConfigViewModel(
    val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel() {
    private val logger = Logger.getLogger(SmartLockSetupConfigViewModel::class.java)

    private val analyticsTracker = SelectContentLogger(analyticsLogger)

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     * applyConfiguration changes this same object in place during a save.
     */
    lateinit var authorization: Authorization
    /**
     * setConfig and verifyPin always use this PIN, but it is stored in the Authorization only when
     * isRememberSecurityPin is true.
     */
    var securityPin = 0
    var isRememberSecurityPin = false
    var smartLockName: String = ""
    /**
     * Latitude is first and longitude second, matching how applyConfiguration copies them.
     */
    var location: Pair<Float, Float> = Pair(0f, 0f)
    var knobState: KnobState = KnobState.UNKNOWN
        get() = field

    val batteryLevel: Int
        get() = authorization.keypadType.value

    /**
     * Becomes true only after the reads in loadInitialConfig succeed, or after the
     * firmware-too-old fallback. Later calls then skip contacting the lock.
     */
    private var configLoaded = false
    /**
     * Once this is cleared by the firmware-too-old result, it stays false for the life of this
     * view model, and readAdvancedConfig returns auth without reading.
     */
    private var advancedConfigSupported = true
    /**
     * Written into timezoneId only for modern locks whose timezoneId is not -1.
     */
    var defaultValue = 37

    /**
     * Holds the save subscription so that onCleared can cancel it.
     */
    private val compositeDisposable = CompositeDisposable()
    val viewStateLiveData: MutableLiveData<OneTimeEvent<ViewData>> = MutableLiveData()

    /**
     * Reads the base config and then the advanced config. The Single emits whatever
     * readAdvancedConfig emits, or the authorization itself when firmware is too old.
     */
    fun loadInitialConfig(): Single<Authorization> {
        val value = if (!configLoaded) {
            keyturnerService.readConfig(authorization, false)
                .flatMap { keyturnerService.readAdvancedConfig(authorization, false) }
                .onErrorResumeNext { error ->
                    if (error is ResultException) {
                        try {
                            // getResultAs can throw if the result is of another type. The catch
                            // below then passes on the original error and not the cast failure.
                            val result = error.getResultAs<RequestAdvancedConfigResult>()
                            if (result.isFirmwareTooOld) {
                                logger.warn("firmware is too old for advanced config for nuki ${authorization.nukiId}")
                                advancedConfigSupported = false
                                // Turns too-old firmware into success so setup can continue
                                // without advanced config. doOnSuccess below then also sets
                                // configLoaded.
                                return@onErrorResumeNext Single.just(authorization)
                            }
                        } catch (e: Exception) {
                            return@onErrorResumeNext Single.error(error)
                        }
                    }
                    // Any other error ends the chain, including non-ResultException errors and
                    // results not flagged as too old.
                    return@onErrorResumeNext Single.error(error)
                }
                .doOnSuccess {
                    logger.debug("initial config has been read successfully")
                    configLoaded = true
                }
        } else {
            Single.just(authorization)
        }

        return value
    }

    fun isDeadbolt(): Boolean {
        val authorization = Authorization2.from(authorization)
        // The two checks are independent, so a mixed pair such as AMERICAS with NORDICS_C_INT
        // returns true here. applyDeadboltSettings then rejects that pair in its else branch.
        return if (authorization is DoorSensorAuthorizationAlt) {
            (authorization.region == Region.AMERICAS || authorization.region == Region.NORDICS) &&
                    (authorization.chargerStandard == ChargerStandard.US_C_INT || authorization.chargerStandard == ChargerStandard.NORDICS_C_INT)
        } else {
            false
        }
    }

    /**
     * Changes auth in place and returns the same object. saveSettings passes the authorization
     * field, so the field itself ends up changed.
     */
    fun applyConfiguration(
        auth: Authorization,
        name: String,
        location: Pair<Float, Float>,
        knobState: KnobState,
        securityPin: Int,
        rememberSecurityPin: Boolean,
    ): Authorization {
        auth.name = name
        auth.customName = name
        auth.latitude = location.first
        auth.longitude = location.second
        auth.handleType = knobState

        val polyAuth = Authorization2.from(auth)

        // Types other than ModernAuthorization, or a featureSupported of false, count as not
        // modern.
        val isModern: Boolean = (polyAuth as? ModernAuthorization)?.featureSupported ?: false
        // A timezoneId of -1 marks a lock without timezone support; such a lock falls through to the
        // else branch and gets a raw minute offset instead.
        if (isModern && auth.timezoneId == -1) {
            logger.warn("smart lock has old firmware version that does not support timezones!")
        }
        if (isModern && auth.timezoneId != -1) {
            logger.info("detected smart lock which supports timezones")

            // The offset and DST fields are zeroed because the lock uses the timezone id instead.
            auth.timezoneId = defaultValue
            auth.autoDst = 0
            auth.timezoneOffset = 0
        } else {
            // fall back to the device's current UTC offset in minutes
            val zoneId = TimeZone.getDefault()

            // The raw offset is converted from milliseconds to whole minutes, so a +5:30 zone
            // (19800000 ms) yields 330.
            var timeZoneOffset: Int = zoneId.rawOffset / 60000

            // For example, a +1:00 zone with 60 minutes of DST savings gives 60 + 60 = 120 during
            // summer.
            if (zoneId.inDaylightTime(Date())) {
                timeZoneOffset += zoneId.dstSavings / 60000
            }
            logger.debug("detected time offset: $timeZoneOffset")
            auth.timezoneOffset = timeZoneOffset
        }

        // When the PIN is not remembered, pinCode keeps whatever value it already had.
        if (rememberSecurityPin) {
            auth.pinCode = securityPin
        }

        // This block and the ones below share a rule: a value of -1 is left unchanged, and any
        // other value is overwritten with a fixed default. For example, a leaveHomeDuration of 45
        // becomes 20, while -1 stays -1.
        if (auth.unlockedPosition.toInt() != -1) {
            auth.unlockedPosition = 0
        }

        if (auth.lockedPosition.toInt() != -1) {
            auth.lockedPosition = 0
        }
        if (auth.singleLockedDegrees.toInt() != -1) {
            auth.singleLockedDegrees = 0
        }
        if (auth.neutralPosition.toInt() != -1) {
            auth.neutralPosition = 0
        }
        if (auth.leaveHomeDuration != -1) {
            auth.leaveHomeDuration = 20
        }
        if (auth.buttonAction != -1) {
            auth.buttonAction = 1
        }
        if (auth.autoLockDelay != -1) {
            auth.autoLockDelay = 5
        }

        // Cleared on every save, with no -1 check.
        auth.detachedCylinder = false

        // Locks that are DoorSensorBaseAuthorization keep their battery type and battery type detection
        // values untouched.
        if (Authorization2.from(auth) !is DoorSensorBaseAuthorization) {
            if (auth.batteryType != -1) {
                auth.batteryType = 0
            }
            auth.batteryTypeAutoDetect = true
        }

        if (auth.unlatchDuration != -1) {
            auth.unlatchDuration = 3
        }
        // The mode index is reset only when neither motor speed setting is already reported.
        if (auth.lockMode != -1 && auth.slowMotorSpeed == null && auth.nightModeSlowSpeed == null) {
            auth.lockMode = 0
        }

        return auth
    }

    fun saveSettings() {
        // LiveData.value may only be set on the main thread, so saveSettings must be called from
        // it.
        viewStateLiveData.value = OneTimeEvent(ViewData(viewState = ViewState.SAVING, error = null))

        // Each step waits for the one before. Any failure skips the rest and goes to the error
        // handler.
        val single = loadInitialConfig()
            .map {
                applyConfiguration(
                    auth = authorization,
                    name = smartLockName,
                    location = location,
                    knobState = knobState,
                    securityPin = securityPin,
                    rememberSecurityPin = isRememberSecurityPin
                )
            }
            .map {
                // The result of configureKnobState is dropped, because the next step reads the
                // authorization field directly.
                ConfirmationHelper.configureKnobState(authorization, authorization.knobState)
            }
            .flatMap { keyturnerService.setConfig(authorization, securityPin, false) }
            .flatMap { readAdvancedConfig(auth = authorization, pin = securityPin) }
            .flatMap { keyturnerService.verifyPin(authorization, securityPin, false).toSingleDefault(authorization) }
            .flatMap {
                // a failed state read does not fail the setup
                keyturnerService.readKeyturnerState(authorization, false)
                    .onErrorResumeNext {
                        // Puts an empty state event in place of the error. The success handler
                        // never reads the emitted value.
                        Single.just(KeyturnerStateEvent())
                    }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy({ error ->
                val errorInfo = ErrorInfo(0, 0)
                // ResultException errors copy their status and code into ErrorInfo. Any other
                // error reports ErrorInfo(0, 0).
                if (error is ResultException) {
                    val errorInfo = ErrorInfo(
                        internalCode = error.status,
                        detailedCode = error.code
                    )
                    // This is checked only inside the ResultException branch, so it maps to
                    // WRONG_PIN only for errors that are also ResultExceptions.
                    if (error is BadPinResultException) {
                        viewStateLiveData.value = OneTimeEvent(ViewData(viewState = ViewState.WRONG_PIN, error = errorInfo))
                    } else {
                        viewStateLiveData.value = OneTimeEvent(ViewData(viewState = ViewState.ERROR, error = errorInfo))
                    }
                } else {
                    viewStateLiveData.value = OneTimeEvent(ViewData(viewState = ViewState.ERROR, error = errorInfo))
                }
            }, {
                // The setup is recorded as completed only on this success path.
                SetupStateStore.markCompleted(authorization.nukiId)
                viewStateLiveData.value = OneTimeEvent(ViewData(viewState = ViewState.SUCCESS, error = null))
            })

        compositeDisposable.add(single)
    }

    fun readAdvancedConfig(auth: Authorization, pin: Int): Single<Authorization> {
        // Skips the read once the first read has found the firmware too old.
        return if (advancedConfigSupported) {
            keyturnerService.readAdvancedConfig(auth, false)
        } else {
            logger.warn("keyturner does not support advanced config, skipping it")
            Single.just(auth)
        }
    }

    /**
     * Sets knobState from the exact region and charger pair. It returns false without changing
     * knobState when the lock is not a deadbolt or the pair does not match.
     */
    fun applyDeadboltSettings(): Boolean {
        if (!isDeadbolt()) {
            logger.error("cannot apply deadbolt settings to a non deadbolt Smart Lock")
            return false
        }

        val lock = Authorization2.from(authorization)
        val newKnobState =
            if (lock is DoorSensorAuthorizationAlt && lock.region == Region.AMERICAS && lock.chargerStandard == ChargerStandard.US_C_INT) {
                KnobState.US_DEADBOLT
            } else if (lock is DoorSensorAuthorizationAlt && lock.region == Region.NORDICS && lock.chargerStandard == ChargerStandard.NORDICS_C_INT) {
                KnobState.NORDIC_DEADBOLT
            } else {
                logger.error("cannot apply deadbolt settings to a non deadbolt Smart Lock")
                return false
            }

        knobState = newKnobState

        return true
    }

    fun sendAnalytics() {
        // An UNKNOWN handle type is never logged.
        if (knobState == KnobState.UNKNOWN) return
        analyticsTracker.log(SelectContentLogger.ContentEventData.WelcomeFlowSmartLockDoorHandleType(knobState))
    }

    data class ViewData(
        val viewState: ViewState,
        val error: ErrorInfo? = null,
    )

    data class ErrorInfo(
        val internalCode: Int,
        val detailedCode: Int,
    ) {
        /**
         * For example, ErrorInfo(3, 7) prints "Error(internal=3, detailed=7)".
         */
        override fun toString(): String = "Error(internal=$internalCode, detailed=$detailedCode)"
    }

    enum class ViewState {
        SAVING,
        SUCCESS,
        WRONG_PIN,
        ERROR,
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a save still in progress, so its handlers no longer post to
        // viewStateLiveData.
        compositeDisposable.dispose()
    }
}
