/*
 * Keeps the state of a device activity log screen: the device's authorization and ids, plus the
 * latest activity log error as a StateFlow. The device id should be set before setAuthId, because
 * setAuthId reloads the authorization from AuthorizationStore by that id. Methods that read the
 * authorization need it assigned first, or the lateinit property throws
 * UninitializedPropertyAccessException. getStatusMessageRes maps the authorization variant to a
 * title resource. activityLogProblem publishes an error code, or null, to collectors.
 */
package io.obdavia.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ResourceIds9
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment.ErrorCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeviceActivityLogActivityViewModel(
    val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private lateinit var authorization: Authorization

    private var authId: Int = 0

    private var nukiId: Int = -1

    private val mutableLog =
        MutableStateFlow<ErrorCode?>(null)

    /**
     * Read-only view for collectors; null means no problem is reported.
     */
    val logStateFlow = mutableLog.asStateFlow()

    fun setAuthorization(authorization: Authorization) {
        this.authorization = authorization
    }

    fun setAuthId(authId: Int) {
        this.authId = authId
        // The stored authorization of the device (its nukiId, set first) is looked up again,
        // replacing any set directly; the id given here is only kept.
        setAuthorization(AuthorizationStore.getById(nukiId))
    }

    fun getAuthId(): Int = authId

    fun setNukiId(nukiId: Int) {
        this.nukiId = nukiId
    }

    fun getNukiIdOrDefault(): Int {
        // Example: with nukiId still -1 and a smart device authorization whose authId is 7, it
        // returns 7; after setNukiId(3) it returns 3.
        return if (nukiId == -1 && getAuthorization().isSmartDevice) getAuthorization().authId else nukiId
    }

    fun getAuthorization(): Authorization {
        return authorization
    }

    fun getStatusMessageRes(): Int {
        if (getAuthorization().isSmartDevice) {
            // The first matching branch wins; variants not listed give -1.
            return when (Authorization2.from(getAuthorization())) {
                is Authorization2.ModernAuthorization -> ResourceIds9.smartLockActivityLog
                is Authorization2.LockAuthorization -> ResourceIds9.openerActivityLog
                is Authorization2.TimedBaseAuthorization -> ResourceIds9.smartDoorActivityLog
                is Authorization2.ConfigurableAuthorization -> ResourceIds9.boxActivityLog
                else -> -1
            }
        }
        // Non-smart devices also get -1.
        return -1
    }

    fun activityLogProblem(errorCode: ErrorCode?) {
        viewModelScope.launch(ioDispatcher) {
            // StateFlow drops a value equal to its current one, so reporting the same code twice
            // in a row notifies collectors once.
            mutableLog.emit(errorCode)
        }
    }
}
