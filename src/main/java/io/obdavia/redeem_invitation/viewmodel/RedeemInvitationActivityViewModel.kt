/*
 * Runs the invitation redeem flow and tells the hosting screen where to go next by posting
 * NavigationAction values to navigation. applyInvitationInput stores the code and three permission
 * flags, and loadAdvancedConfigs stores the redeemed invitations; handleRedeemResult reads both to
 * pick the next screen. _invitations is set only in loadAdvancedConfigs, so it has to run before
 * handleRedeemResult, or the error path is taken. The same call also starts background advanced
 * config reads for each device, held in disposable until onCleared.
 */
package io.obdavia.redeem_invitation.viewmodel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.Invitation
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.obdavia.AuthorizationStore
import io.obdavia.R
import io.obdavia.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class RedeemInvitationActivityViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi,
    private val schedulerProvider: SchedulerProvider,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    /**
     * A destination id and its optional arguments, posted through navigation.
     */
    data class NavigationAction(
        val id: Int,
        val bundle: Bundle? = null
    )

    private val logger = Logger.getLogger(InvitationCodeInputViewModel::class.java)
    private var _inviteCode = MutableLiveData2<String>()
    val inviteCode: LiveData<String> get() = _inviteCode
    var invitationCodes: List<String> = ArrayList()
    /**
     * Stays null until onMultiInviteCodeReceived, and validateMultiInvite uses it to pick which
     * error screen to show.
     */
    var multiInviteCode: String? = null
        private set
    /**
     * Holds the merged advanced config subscription made in loadAdvancedConfigs.
     */
    private val disposable = CompositeDisposable()

    private val _invitations = MutableLiveData2<List<Invitation>>()
    val invitations: LiveData<List<Invitation>> = _invitations

    private var _updated = MutableLiveData2<Any>()
    val updated: LiveData<Any> = _updated

    private var _loading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private var _multiInviteError = MutableLiveData2<Boolean>()
    val multiInviteError: LiveData<Boolean> = _multiInviteError

    /**
     * All three flags start false and change only in applyInvitationInput; while they are false,
     * handleRedeemResult sends the user to a permission screen.
     */
    private var hasAutoUnlockPermissions: Boolean = false
    private var hasBleScanPermissions: Boolean = false
    private var hasNotificationPermissions: Boolean = false

    private val _navigation = EventLiveData<NavigationAction>()
    val navigation: EventLiveData<NavigationAction> get() = _navigation

    fun applyInvitationInput(code: String?, autoUnlock: Boolean, blePermission: Boolean, notificationPermission: Boolean) {
        _inviteCode.value = code
        hasAutoUnlockPermissions = autoUnlock
        hasBleScanPermissions = blePermission
        hasNotificationPermissions = notificationPermission
    }

    /**
     * Shows the multi-invite error once a multi-invite code was received, and the general
     * invitation error otherwise.
     */
    fun validateMultiInvite() {
        if (multiInviteCode != null) {
            _navigation.postValue(NavigationAction(R.id.action_multi_invite_error))
        } else {
            _navigation.postValue(NavigationAction(R.id.action_invitation_error))
        }
    }

    fun applyBlePermissions(hasPermission: Boolean, autoUnlockEnabled: Boolean) {
        // Runs on the IO dispatcher, so the LiveData update is posted to the main thread here.
        viewModelScope.launch(ioDispatcher) {
            // Only when BLE permission is refused while auto unlock is on does every invitation's
            // authorization get auto unlock, geofence and proximity check turned off, and each one
            // is saved to AuthorizationStore.
            if (!hasPermission && autoUnlockEnabled) {
                _invitations.value?.forEach {
                    it.authorization.setAutoUnlockEnabled(false)
                    it.authorization.geofenceEnabled = false
                    it.authorization.setProximityCheckEnabled(false)
                    AuthorizationStore.save(it.authorization)
                }
            }
            // Posted in both branches with a new Any, so observers are told the permission step is
            // done either way.
            _updated.postValue(Any())
        }
    }

    fun onMultiInviteCodeReceived(code: String) {
        multiInviteCode = code
        _navigation.postValue(NavigationAction(R.id.action_multi_invite))
    }

    /**
     * A single invitation is redeemed by the code input itself, so its code needs no further
     * screen: the flow goes on with the result of the redeem (permissions, notifications or
     * success).
     */
    fun onSingleInviteCodeReceived() {
        handleRedeemResult()
    }

    fun navigateToRedeemError() {
        _navigation.postValue(NavigationAction(R.id.action_redeem_error))
    }

    fun navigateToRedeemSuccess() {
        _navigation.postValue(NavigationAction(R.id.action_redeem_success))
    }

    /**
     * Picks the next screen from the stored flags and invitations. For example, BLE granted, one
     * invitation with smart actions and auto unlock not granted makes isFullInvite true and fails
     * the first test, so it goes to the auto unlock permissions screen with autoUnlockEnabled
     * true. With BLE granted, no smart actions and no notification permission, it goes to the
     * notification screen, and with all of them granted it goes to success.
     */
    fun handleRedeemResult(hasMultiInviteRedeemError: Boolean = false) {
        _multiInviteError.value = hasMultiInviteRedeemError
        var hasBeenHandled = false
        // An empty list still counts as handled: any() gives false, so only the BLE flag and the
        // notification flag decide.
        _invitations.value?.let { invitations ->
            val isFullInvite = invitations.any { it.deviceAuthEntry.isSmartActionsEnabled }
            if (hasBleScanPermissions && (!isFullInvite || hasAutoUnlockPermissions)) {
                if (!hasNotificationPermissions) {
                    _navigation.postValue(NavigationAction(R.id.action_notification_permission))
                } else {
                    navigateToRedeemSuccess()
                }
            } else if (isFullInvite) {
                _navigation.postValue(NavigationAction(R.id.action_permissions_with_auto_unlock, bundleOf("autoUnlockEnabled" to true)))
            } else {
                _navigation.postValue(NavigationAction(R.id.action_permissions))
            }
            hasBeenHandled = true
        }

        // Only reached when loadAdvancedConfigs never set invitations. The error flag is forced
        // true and validateMultiInvite picks the error screen.
        if (!hasBeenHandled) {
            _multiInviteError.value = true
            validateMultiInvite()
        }
    }

    /**
     * Stores the list first so handleRedeemResult can route even before any read finishes. Each
     * authorization type gets its own service: modern authorizations use keyturnerService, timed
     * base ones use doorService, lock ones use openerService, and other types get no read. The
     * values read are dropped with ignoreElement. Each failure is logged and turned into
     * completion, so one unreachable device doesn't cut the merge short for the rest. An empty
     * list completes at once.
     */
    fun loadAdvancedConfigs(invitations: List<Invitation>) {
        _invitations.value = invitations
        val completableList: MutableList<Completable> = ArrayList()
        for (invitation in invitations) {
            val nukiDevice = invitation.authorization
            val type = Authorization2.factory.create(nukiDevice)
            if (type is Authorization2.ModernAuthorization) {
                val singleAdvancedConfig = keyturnerService.readAdvancedConfig(nukiDevice, true).ignoreElement()
                completableList.add(
                    singleAdvancedConfig.doOnError {
                        logger.warn("could not read advanced config for smart lock " + nukiDevice.nukiId)
                    }.onErrorComplete()
                )
            } else if (type is Authorization2.TimedBaseAuthorization) {
                val singleAdvancedConfig = doorService.readAdvancedConfig(nukiDevice, true).ignoreElement()
                completableList.add(
                    singleAdvancedConfig.doOnError {
                        logger.warn("could not read advanced config for smart door " + nukiDevice.nukiId)
                    }.onErrorComplete()
                )
            } else if (type is Authorization2.LockAuthorization) {
                val singleAdvancedConfig = openerService.readAdvancedConfig(nukiDevice, true).ignoreElement()
                completableList.add(
                    singleAdvancedConfig.doOnError {
                        logger.warn("could not read advanced config for opener " + nukiDevice.nukiId)
                    }.onErrorComplete()
                )
            }
        }
        // merge subscribes to every read together, running them on the IO scheduler and handing
        // the result back on the UI scheduler.
        val disposable = Completable.merge(completableList)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(onError = {
                logger.warn("error while trying to read advanced config after redeeming invitation")
            }, onComplete = {
                logger.info("advanced config request chain done")
            })
        // Adds the local subscription to the field of the same name so onCleared can dispose of
        // it.
        this.disposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes any reads still running, and the CompositeDisposable can still be used
        // afterwards.
        disposable.clear()
    }
}
