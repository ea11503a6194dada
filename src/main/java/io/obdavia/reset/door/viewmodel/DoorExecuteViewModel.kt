/*
 * Runs a door reset and a fallback reboot for one screen. The setters for MAC address, id and pin
 * must be called before confirmReset or reboot. Each step and outcome is posted as a ResetState
 * event on stateData, and navigation goes separately through navigationEvents. Both door calls run
 * on the io scheduler and deliver results on the main thread. Their subscriptions share one
 * CompositeDisposable, which is disposed in onCleared.
 */
package io.obdavia.reset.door.viewmodel

import androidx.lifecycle.LiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthRepository3
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.Event2
import io.obdavia.EventLiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.reactivex.schedulers.Schedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DoorExecuteViewModel(private val doorService: DoorService, private val authRepo: AuthRepository3) :
		BaseViewModel() {

	private var doorMacAddress: String? = null

	private val stateData = EventLiveData<ResetState>()
	private val navigationEvents = EventLiveData<NavigationEvent>()
	private val resetDone = MutableLiveData2<Boolean>()

	private val disposables = CompositeDisposable()
	/**
	 * Stays 0 until setNukiId is called, and setNukiId also maps a null id to 0.
	 */
	private var nukiId = 0
	private var pinCode = 0

	fun showWaitingForInput() = stateData.postEvent(ResetState(ResetStep.WAITING_FOR_INPUT))

	/**
	 * Clicked on the back button
	 */
	fun onBackClicked() {
		if (LOGGER.isInfoEnabled) {
			LOGGER.info("user clicked back on execute reset screen")
		}

		// Decides from the last posted state. Any step other than RESET_SUCCESSFUL, including an
		// error, leads to a reboot instead of navigating.
		if (!isResetSuccessful()) {
			reboot()
		} else {
			navigateAfterReset()
		}
	}

	/**
	 * Clicked on the reset button
	 */
	fun onResetClicked() {
		// After a successful reset the same button closes the screen instead of asking for
		// confirmation again.
		if(isResetSuccessful()) {
			navigationEvents.postEvent(NavigationEvent.FINISH)
		} else {
			if (LOGGER.isDebugEnabled) {
				LOGGER.debug("user clicked reset")
			}

			stateData.postEvent(ResetState(ResetStep.CONFIRM_RESET))
		}
	}

	/**
	 * User confirmed reset
	 */
	fun confirmReset() {
		if (LOGGER.isDebugEnabled) {
			LOGGER.debug("user confirmed reset of door $nukiId/$doorMacAddress")
		}

		stateData.postEvent(ResetState(ResetStep.SHOW_LOADING_RESET))

		// The result sets resetDone to true and posts RESET_SUCCESSFUL. That state is what later
		// makes isResetSuccessful true for back and reset clicks.
		disposables.add(
				doorService.reset(
						doorMacAddress, nukiId
				).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
					LOGGER.warn("reset for nuki $nukiId executed successfully")
					resetDone.setValue(true)
					stateData.postEvent(ResetState(ResetStep.RESET_SUCCESSFUL))
				}, { e ->
					LOGGER.error("failed to reset nuki $nukiId", e)
					// A ResultException passes its code and status into detailedError and
					// internalError. Other errors leave both at 0.
					if(e is ResultException) {
						stateData.postEvent(ResetState(ResetStep.CONNECTION_ERROR, e.code, e.status))
					} else {
						stateData.postEvent(ResetState(ResetStep.CONNECTION_ERROR))
					}
				})
		)
	}

	/**
	 * Reboot of door
	 */
	fun reboot(doubleReboot: Boolean = false) {
		stateData.postEvent(ResetState(ResetStep.SHOW_LOADING_REBOOT))

		// Loads the cached authorization for nukiId and reboots with it. The authorization is
		// re-emitted afterwards so the chain completes as a single value.
		disposables.add(
			authRepo.getCachedItem(nukiId)
				.flatMapSingle { auth ->
					val currentPinCode = getPinCode()
					// on the second attempt the pin stored in the authorization is used
					val realPincode = if (doubleReboot) auth.pinValue else currentPinCode
					doorService.reboot(auth, realPincode, true)
						.toSingleDefault(auth)
				}
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					LOGGER.warn("reboot for nuki $nukiId executed successfully")
					stateData.postEvent(ResetState(ResetStep.REBOOT_SUCCESSFUL))
				}, { e ->
					LOGGER.error("failed to reboot nuki $nukiId", e)
					// A bad pin on the first attempt retries once with doubleReboot set, so the
					// stored authorization pin is used. A bad pin on that second attempt posts the
					// error, so there are at most two reboot tries.
					if (e is BadPinResultException) {
						if (doubleReboot) {
							stateData.postEvent(ResetState(ResetStep.CONNECTION_ERROR_REBOOT, e.code, e.status))
						} else {
							reboot(true)
						}
					} else if (e is ResultException) {
						stateData.postEvent(ResetState(ResetStep.CONNECTION_ERROR_REBOOT, e.code, e.status))
					} else {
						stateData.postEvent(ResetState(ResetStep.CONNECTION_ERROR_REBOOT))
					}
				})
		)
	}

	fun getNavigationEvents() = navigationEvents as LiveData<Event2<NavigationEvent>>
	fun getResetDone() = resetDone
	fun getPinCode() = pinCode
	fun getStateData() = stateData

	/**
	 * Peeks without consuming the event, so it still works after observers have handled it. Before
	 * any state is posted, the value is null and the result is false.
	 */
	fun isResetSuccessful() = stateData.value?.peekContent()?.state == ResetStep.RESET_SUCCESSFUL

	fun navigateAfterReset() = navigationEvents.postEvent(
		if(isResetSuccessful()) NavigationEvent.FINISH else NavigationEvent.GO_BACK
	)

	fun setDoorMacAddress(doorMacAddress: String?) {
		this.doorMacAddress = doorMacAddress
	}

	fun setNukiId(nukiId: Int?) {
		this.nukiId = nukiId ?: 0
	}

	fun setPinCode(pinCode: Int) {
		this.pinCode = pinCode
	}

	/**
	 * Disposing cancels a pending reset or reboot, so its callbacks no longer post states after
	 * the ViewModel is cleared.
	 */
	override fun onCleared() = disposables.dispose()

	/**
	 * Under which circumstances to navigate where
	 */
	enum class NavigationEvent {
		FINISH, GO_BACK
	}

	/**
	 * The steps of the reset process
	 */
	enum class ResetStep {
		WAITING_FOR_INPUT, CONFIRM_RESET, SHOW_LOADING_RESET, CONNECTION_ERROR, CONNECTION_ERROR_REBOOT, RESET_SUCCESSFUL, SHOW_LOADING_REBOOT, REBOOT_SUCCESSFUL
	}

	/**
	 * Both error fields default to 0 for states that carry no ResultException details.
	 */
	class ResetState(val state: ResetStep, val detailedError: Int = 0,
									 val internalError: Int = 0)  {
		override fun toString(): String {
			return ResetState::class.java.simpleName + "{detailedError=" + detailedError +
							", internalError=" + internalError + ", state=" + state + "}"
		}
	}

	companion object {
		private val LOGGER: Logger = TaggedLogger.getLogger(DoorExecuteViewModel::class.java, "ui")
	}
}
