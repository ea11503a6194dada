/*
 * Keeps the mutable state shared by the device authorization screens and turns it into resource
 * ids and one-shot events. Setting deviceId loads the lock from AuthorizationStore, and the userId
 * fallback, the three *Res properties and the fob request all read that lock. So deviceId should
 * be set before those are read. Assigning source sets isInviteNewUser and may set needsRefresh,
 * and it also picks the flow title. Actions post to EventLiveData, and the fob, prefill and save
 * work runs in viewModelScope on ioDispatcher.
 */
package io.obdavia.viewmodel

import io.obdavia.SessionKey
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.DeviceInfo3
import io.obdavia.EventLiveData
import io.obdavia.LongPin
import io.obdavia.R
import io.obdavia.ShortPin
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Holds the state for the device authorizations screens and publishes navigation, prefill and fob
 * requests through EventLiveData; the work that stores or posts runs on ioDispatcher.
 */
class DeviceAuthorizationsActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    /**
     * -1 means there is no re-invite user, and checkPrefilledData posts only when this holds
     * another value.
     */
    var reInviteUserId = -1
    var keypadAuthEntry: KeypadAuthEntry? = null
    /**
     * The getter prefers lock?.nukiId whenever lock is set, so the stored id is only returned
     * while no lock is known; with lock set, reading this back may not give the value just
     * assigned.
     */
    var deviceId = 0
        get() = lock?.nukiId ?: field
        set(value) {
            // The raw id is stored first, then lock is replaced by the store lookup for that id,
            // and every lock-derived property changes with it.
            field = value
            lock = AuthorizationStore.getById(value)
        }
    var pendingEntry: DeviceInfo3? = null
    /**
     * The getter falls back to lock?.intId only while the field is -1. For example, if the field
     * is unset and lock.intId is 7, it reads 7; if there is no lock, it reads -1. Any other
     * assigned value wins over the lock.
     */
    var userId = -1
        get() = if (field == -1) lock?.intId ?: field else field
    /**
     * Three source values force needsRefresh to true, but this setter never sets it back to false.
     * Plain "invite_new_user" makes isInviteNewUser true without touching needsRefresh.
     */
    var source = "default"
        set(value) {
            field = value
            if (value == "invite_new_user_from_welcome_flow" ||
                value == "re_invite_new_user_from_dta_migration" ||
                value == "invite_new_user_from_checklist"
            ) {
                needsRefresh = true
            }
            isInviteNewUser =
                    value == "invite_new_user" ||
                    value == "invite_new_user_from_welcome_flow" ||
                    value == "invite_new_user_from_checklist" ||
                    value == "re_invite_new_user_from_dta_migration"
        }
    var lock: Authorization? = null
    var authEntryIndex = -1
    /**
     * Only the source setter changes this flag; it is recomputed on every assignment.
     */
    var isInviteNewUser = false
        private set
    var needsRefresh = true
    var deviceAuthEntry: DeviceAuthEntry? = null
    var accessLevel: Byte = 1

    /**
     * This is evaluated on every read, so it follows the current lock. It is -1 when there is no
     * lock or when the classification matches none of the five cases.
     */
    val accessTitleRes: Int
        get() = lock?.let {
            when (Authorization2.from(it)) {
                is Authorization2.ModernAuthorization -> R.id.access_information
                is Authorization2.LockAuthorization -> R.id.access_time_unlimited
                is Authorization2.TimedBaseAuthorization -> R.id.timed
                is Authorization2.PlainAuthorization -> R.id.old_authorization_5_type_text
                is Authorization2.SimpleAuthorization -> R.id.old_authorization_6_type_text
                else -> -1
            }
        } ?: -1

    /**
     * Only Simple and Plain map to the "always" ids; every other classification falls to the
     * time-limited id. The value is -1 only when lock is null.
     */
    val accessSubtitleRes: Int
        get() = lock?.let {
            when (Authorization2.from(it)) {
                is Authorization2.SimpleAuthorization -> R.id.authorization_always
                is Authorization2.PlainAuthorization -> R.id.always
                else -> R.id.authorization_time_limited
            }
        } ?: -1

    /**
     * The id is chosen first by lock classification and then by source. For example, a TimedBase
     * lock with source "keypad_details" gives timed_authorization_keypad_code, and no lock gives
     * new_authorization.
     */
    val flowTitleRes: Int
        get() = lock?.let {
            when (Authorization2.from(it)) {
                is Authorization2.ModernAuthorization -> when (source) {
                    "keypad_details" -> R.id.access_rights_keypad_code
                    "fob_details" -> R.id.access_rights_fob
                    "keypad_settings" -> R.id.device_auth_entry_fragment
                    "keypad2_settings" -> R.id.keypad_settings_menu
                    "invite_new_user", "re_invite_new_user_from_dta_migration" -> R.id.add_authorization_entry_enabledisable_access
                    "invite_new_user_from_checklist" -> R.id.devicechecklist_home_async_title_residents
                    "re_invite_edit_user_from_dta_migration" -> R.id.device_auth_entry_fragment
                    else -> R.id.access_rights
                }
                is Authorization2.TimedBaseAuthorization -> when (source) {
                    "keypad_details" -> R.id.timed_authorization_keypad_code
                    "fob_details" -> R.id.timed_authorization_fob
                    "keypad_settings" -> R.id.device_auth_entry_fragment
                    "keypad2_settings" -> R.id.keypad_settings_menu
                    "invite_new_user" -> R.id.timed_authorization_invite_new_user
                    "invite_new_user_from_welcome_flow" -> R.id.timed_authorization_invite_new_user
                    else -> R.id.timed_authorization
                }
                is Authorization2.LockAuthorization -> when (source) {
                    "keypad_details" -> R.id.enable_keypad_code
                    "fob_details" -> R.id.enable_fob
                    "keypad_settings" -> R.id.device_auth_entry_fragment
                    "keypad2_settings" -> R.id.keypad_settings_menu
                    "invite_new_user" -> R.id.enable_invite_new_user
                    "invite_new_user_from_welcome_flow" -> R.id.enable_invite_new_user
                    else -> R.id.enable_device
                }
                is Authorization2.SimpleAuthorization -> when (source) {
                    "invite_new_user" -> R.id.invite_new_user_old_authorization_6
                    else -> R.id.enable_old_authorization
                }
                is Authorization2.PlainAuthorization ->
                    when (source) {
                        "invite_new_user" -> R.id.invite_new_user
                        else -> R.id.enable_old_authorization
                    }
                else -> R.id.new_authorization
            }
        } ?: R.id.new_authorization

    val navigationActions = EventLiveData<NavigationAction>()
    val prefilledData = EventLiveData<Boolean>()
    val fobActionRequests = EventLiveData<Pair<Int, SessionKey>>()

    /**
     * Same as navigate with a null bundle.
     */
    fun open(action: NavigationDestination) {
        navigate(action)
    }

    fun navigate(action: NavigationDestination, bundle: Bundle? = null) {
        navigationActions.post(NavigationAction(action, bundle))
    }

    fun onLastFobDeleted() {
        // The lock is read inside the coroutine, so the save applies to whatever lock is set when
        // it runs. Nothing happens if lock is null.
        viewModelScope.launch(ioDispatcher) {
            lock?.let { i ->
                i.reconnecting = false
                AuthorizationStore.save(i)
            }
        }
    }

    fun openFobActionsActivity() {
        viewModelScope.launch(ioDispatcher) {
            // A keyInfo length of 6 selects LongPin, and any other length, or a null lock or
            // keyInfo, selects ShortPin. For example, a length of 4 with userId 12 gives
            // ShortPin("12"). deviceId goes through its getter, so it is the lock's nukiId when a
            // lock is set.
            val type = lock?.keyInfo?.length
            val payload =
                if (type == 6) LongPin(userId.toString()) else ShortPin(userId.toString())
            fobActionRequests.post(Pair(deviceId, payload))
        }
    }

    fun checkPrefilledData() {
        // Only true is ever posted, and nothing is posted when reInviteUserId is -1.
        viewModelScope.launch(ioDispatcher) {
            if (reInviteUserId != -1) {
                prefilledData.post(true)
            }
        }
    }

    class NavigationAction(
        val type: NavigationDestination,
        val bundle: Bundle?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigationAction) return false

            if (type != other.type) return false
            // Bundle does not override equals, so two actions match only when they hold the same
            // Bundle instance or both hold null.
            if (bundle != other.bundle) return false

            return true
        }

        override fun hashCode(): Int {
            var i = type.hashCode()
            // Kotlin's nullable hashCode gives 0 for a null bundle, so that case hashes to
            // type.hashCode() * 31.
            i = i * 31 + bundle.hashCode()
            return i
        }

        override fun toString(): String = "NavigationAction(type=$type, bundle=$bundle)"
    }

    enum class NavigationDestination {
        ACCESS_INFORMATION,
        EDIT_KEYPAD_CODE_DETAILS,
        EDIT_KEYPAD_CODE,
        EDIT_TIME_LIMITED_ACCESS,
        EDIT_FINGERPRINT,
        CREATE_KEYPAD_CODE_START,
        CREATE_KEYPAD_CODE_DETAILS,
        KEYPAD_CODE_CREATED,
        EDIT_KEYPAD_2_LOCK_SETTINGS
    }
}
