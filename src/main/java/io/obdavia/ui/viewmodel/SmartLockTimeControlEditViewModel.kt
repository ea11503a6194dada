/*
 * Holds the state for editing one time-control entry and maps list positions to lock-action bytes.
 * init loads the authorization by account id on ioDispatcher and stores the entry, so getActions
 * returns an empty list until that coroutine finishes. getActions builds the choices in a fixed
 * order. The index helpers translate between the entry's mode, a list position and its action
 * byte.
 */
package io.obdavia.ui.viewmodel

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.AuthorizationStore
import io.obdavia.ResourceIds14
import io.obdavia.core.communication.result.TimeControlEntry
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SmartLockTimeControlEditViewModel(private val ioDispatcher: CoroutineDispatcher) : BaseViewModel() {

    var authorization: Authorization? = null
        private set
    private var timeControlEntry: TimeControlEntry? = null

    fun init(accountId: Int, entry: TimeControlEntry?) {
        viewModelScope.launch(ioDispatcher) {
            authorization = AuthorizationStore.getById(accountId)
            timeControlEntry = entry
        }
    }

    fun setTimeControl(timeControlEntry: TimeControlEntry) {
        this.timeControlEntry = timeControlEntry
    }

    fun isActionAvailable(helper: ConfirmationHelper, selectedPosition: Int): Boolean {
        // selectedPosition must be a valid index into getActions(); with no authorization loaded
        // the list is empty and indexing throws.
        val lockAction = getActions()[selectedPosition].lockAction
        val authorization = authorization

        // only the lock action (2) needs the helper's check
        return authorization != null && lockAction == 2.toByte() && helper.isAuthLifted(authorization)
    }

    fun findSelectedActionIndex(): Int {
        // A null entry, or a mode not in the list such as 3 when unlatch is absent, falls back to
        // index 0.
        val index = getActions().indexOfFirst { it.lockAction == timeControlEntry?.timeControlMode }

        return if (index == -1) DEFAULT_ACTION_INDEX else index
    }

    fun getLockActionAt(index: Int): Byte = if (index in getActions().indices) {
        getActions()[index].lockAction
    } else {
        // Out-of-range indices give 2, the lock action; for example, index 2 in a two-item list
        // returns 2.
        2.toByte()
    }

    fun getActions(): List<TimeControlAction> {
        authorization?.let {
            // A new list is built on each call. Its positions are 0 unlock (1) and 1 lock (2),
            // plus 2 unlatch (3) only for a ModernAuthorization whose notUsDeadbolt is false.
            return mutableListOf<TimeControlAction>().apply {
                val authorization2 = Authorization2.create(it)

                add(TimeControlAction(ResourceIds14.unlock, 1.toByte()))
                add(TimeControlAction(ResourceIds14.lock, 2.toByte()))
                if (authorization2 is Authorization2.ModernAuthorization && !authorization2.notUsDeadbolt) {
                    add(TimeControlAction(ResourceIds14.unlatch, 3.toByte()))
                }
            }
        }

        return emptyList()
    }

    data class TimeControlAction(val displayName: Int, val lockAction: Byte) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TimeControlAction) return false

            if (displayName != other.displayName) {
                return false
            }

            return lockAction == other.lockAction
        }

        /**
         * Uses the same fields as equals; displayName 5 with lockAction 2 hashes to 31*5+2 = 157.
         */
        override fun hashCode() = 31 * displayName + lockAction.hashCode()
    }

    private companion object {
        private const val DEFAULT_ACTION_INDEX = 0
    }
}
