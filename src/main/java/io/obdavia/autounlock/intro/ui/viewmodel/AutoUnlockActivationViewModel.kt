/*
 * Runs the auto-unlock activation flow. It builds the pages: a choice screen, plus a permission
 * list unless that list is skipped. It publishes pages, navigation, dialog and finish events as
 * flows, and on activation switches on autoUnlock for the stored authorizations whose nukiId was
 * passed in. start must be called first, because it records the ids and builds the pages. Each
 * permission callback updates a private grant flag and re-emits the shared permission-list state,
 * so the skip option goes away once the required permissions are satisfied.
 */
package io.obdavia.autounlock.intro.ui.viewmodel

import android.Manifest
import android.os.Build
import androidx.lifecycle.viewModelScope
import io.obdavia.ActivationChoiceScreenData
import io.obdavia.ActivationIcons
import io.obdavia.AlertDialogData
import io.obdavia.AuthorizationStore
import io.obdavia.AutoUnlockPermissionsState
import io.obdavia.BaseViewModel
import io.obdavia.IconRes
import io.obdavia.LabelRes
import io.obdavia.MultiPermissionItem
import io.obdavia.ScreenData
import io.obdavia.SinglePermissionItem
import io.obdavia.TextResource
import io.obdavia.orFalse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * ioDispatcher is used only for the authorization store writes in enableAutoUnlockAndFinish.
 */
internal class AutoUnlockActivationViewModel(
	private val ioDispatcher: CoroutineContext
) : BaseViewModel() {

	enum class RouteName { ACTIVATION_CHOICE, PERMISSION_LIST }

	/**
	 * Empty until start runs, so activating before start changes no authorization.
	 */
	private var nukiIds = emptyList<Int>()

	private var locationGranted = false
	/**
	 * Recorded by the notification callback, but hasAllPermissions never reads it.
	 */
	private var notificationGranted: Boolean? = null
	/**
	 * Stays null when no activity recognition item is offered; below API 29 hasAllPermissions
	 * then treats it as granted.
	 */
	private var activityRecognitionGranted: Boolean? = null

	data class PageData(val routeName: RouteName, val screenData: StateFlow<ScreenData?>)

	/**
	 * Receives one full list for each buildPages call; calling start again replaces the list.
	 */
	private val mutablePages = MutableStateFlow<List<PageData>>(emptyList())
	val pages = mutablePages.asStateFlow()

	data class NavigationRoute(val routeName: RouteName, val clearBackStack: Boolean = false)

	/**
	 * A plain MutableSharedFlow with no replay, so an emit made while nothing collects is lost.
	 */
	private val mutableNavigation = MutableSharedFlow<NavigationRoute>()
	val navigation = mutableNavigation.asSharedFlow()

	private val finishChannel = MutableSharedFlow<Boolean>()
	val finishEvents = finishChannel.asSharedFlow()

	private val mutableDialog = MutableStateFlow<AlertDialogData?>(null)
	val dialog = mutableDialog.asStateFlow()

	/**
	 * The same instance becomes the PERMISSION_LIST page's screenData, so each copy emitted by
	 * updatePermissionsList reaches that page directly.
	 */
	private val permissionsState = MutableStateFlow<AutoUnlockPermissionsState?>(null)

	fun start(nukiIds: List<Int>, skipPermissionsList: Boolean) {
		this.nukiIds = nukiIds
		buildPages(skipPermissionsList)
	}

	// Notification permission is optional; location and activity recognition are required.
	private fun hasAllPermissions() = locationGranted &&
		(activityRecognitionGranted ?: (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q))

	private fun buildPages(skipPermissionsList: Boolean) {
		viewModelScope.launch {
			val pages = mutableListOf<PageData>()
			pages += PageData(
				RouteName.ACTIVATION_CHOICE,
				MutableStateFlow(
					ActivationChoiceScreenData(
						title = TextResource(LabelRes.CHOOSE_ACTIVATION_HEADER),
						icon = ActivationIcons.create(),
						onActivate = {
							if (skipPermissionsList) {
								enableAutoUnlockAndFinish()
							} else {
								showPermissionList()
							}
						},
						onCancel = { finish() }
					)
				)
			)
			if (!skipPermissionsList) {
				// Set before the page is added, so the page never starts with a null state.
				permissionsState.value = createPermissionsState()
				pages += PageData(RouteName.PERMISSION_LIST, permissionsState)
			}
			mutablePages.emit(pages)
		}
	}

	private fun createPermissionsState(): AutoUnlockPermissionsState {
		val apiVersion = Build.VERSION.SDK_INT
		// Background location is requested as its own permission only from API 29 (Q) on; below
		// that it is left null.
		val backgroundLocationPermission = if (apiVersion >= Build.VERSION_CODES.Q) {
			Manifest.permission.ACCESS_BACKGROUND_LOCATION
		} else {
			null
		}

		val locationPermissionItem = MultiPermissionItem(
			title = TextResource(LabelRes.LOCATION_PERMISSION_TITLE),
			description = TextResource(LabelRes.LOCATION_PERMISSION_DESCRIPTION),
			icon = IconRes.LOCATION,
			permissions = listOf(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
			),
			backgroundLocationPermission = backgroundLocationPermission,
			dangerous = true,
			callback = {
				locationGranted = it
				updatePermissionsList()
			}
		)
		val notificationPermissionItem = if (apiVersion >= Build.VERSION_CODES.TIRAMISU) {
			SinglePermissionItem(
				title = TextResource(LabelRes.NOTIFICATIONS_PERMISSION_TITLE),
				description = TextResource(LabelRes.NOTIFICATIONS_PERMISSION_DESCRIPTION),
				icon = IconRes.NOTIFICATIONS,
				permission = Manifest.permission.POST_NOTIFICATIONS,
				dangerous = false,
				callback = {
					notificationGranted = it
					updatePermissionsList()
				}
			)
		} else {
			null
		}
		// Below Q this item is omitted and activityRecognitionGranted stays null. For example, on
		// API 28 hasAllPermissions becomes true once location is granted, while on API 30 it stays
		// false until this callback reports true.
		val activityRecognitionItem = if (apiVersion >= Build.VERSION_CODES.Q) {
			SinglePermissionItem(
				title = TextResource(LabelRes.ACTIVITY_RECOGNITION_PERMISSION_TITLE),
				description = TextResource(LabelRes.ACTIVITY_RECOGNITION_PERMISSION_DESCRIPTION),
				icon = IconRes.ACTIVITY_RECOGNITION,
				permission = Manifest.permission.ACTIVITY_RECOGNITION,
				dangerous = true,
				callback = {
					activityRecognitionGranted = it
					updatePermissionsList()
				}
			)
		} else {
			null
		}
		// listOfNotNull drops the items that were not offered, so on API 28 only the location item
		// remains. The state starts with allGranted false and the skip option shown.
		return AutoUnlockPermissionsState(
			title = TextResource(LabelRes.PERMISSIONS_TITLE),
			text = TextResource(LabelRes.PERMISSIONS_MESSAGE),
			skipText = TextResource(LabelRes.BUTTON_SKIP),
			onSkip = { showSkipDialog() },
			permissionItems = listOfNotNull(
				locationPermissionItem,
				notificationPermissionItem,
				activityRecognitionItem
			),
			finishText = TextResource(LabelRes.BUTTON_OK),
			allGranted = false,
			onFinish = { enableAutoUnlockAndFinish() }
		)
	}

	private fun enableAutoUnlockAndFinish() {
		viewModelScope.launch(ioDispatcher) {
			// Matches by membership in nukiIds, so a repeated id still updates each authorization
			// once.
			val authorizations = AuthorizationStore.getAll(false).filter { it.nukiId in nukiIds }
			for (auth in authorizations) {
				auth.autoUnlock = true
				// Each authorization is saved before notifyChanged, so observers are told after
				// the change is stored.
				AuthorizationStore.save(auth)
				auth.notifyChanged()
			}
			// Runs only after every matching authorization has been saved; finish then launches
			// its own emit on viewModelScope.
			finish()
		}
	}

	private fun showPermissionList() {
		viewModelScope.launch {
			mutableNavigation.emit(NavigationRoute(RouteName.PERMISSION_LIST))
		}
	}

	private fun showSkipDialog() {
		viewModelScope.launch {
			mutableDialog.emit(
				AlertDialogData(
					title = LabelRes.PERMISSION_SKIP_TITLE,
					description = LabelRes.PERMISSION_SKIP_MESSAGE,
					positiveButtonText = LabelRes.BUTTON_SKIP,
					negativeButtonText = LabelRes.BUTTON_RETRY,
					positiveButtonFunction = {
						dismissDialog()
						finish()
					},
					negativeButtonFunction = {
						dismissDialog()
					},
					onDismissFunction = {}
				)
			)
		}
	}

	// The skip option is only offered while required permissions are missing.
	private fun updatePermissionsList() {
		// Recomputes the required grants on every callback, so a permission revoked later brings
		// the skip option back.
		viewModelScope.launch {
			val allGranted = hasAllPermissions()
			val state = permissionsState.value
			// state?.run keeps a null state as null, and copy changes only the skip fields and
			// allGranted.
			val updatedState = state?.run {
				copy(
					skipText = if (allGranted) null else TextResource(LabelRes.BUTTON_SKIP),
					onSkip = if (allGranted) null else ({ showSkipDialog() }),
					allGranted = allGranted
				)
			}
			permissionsState.emit(updatedState)
		}
	}

	private fun dismissDialog() {
		// Setting the dialog state to null is how both buttons close the dialog; the skip button
		// then also calls finish.
		viewModelScope.launch {
			mutableDialog.emit(null)
		}
	}

	private fun finish() {
		viewModelScope.launch {
			// Has no replay, so the true value reaches only the collectors subscribed at that
			// moment.
			finishChannel.emit(true)
		}
	}
}
