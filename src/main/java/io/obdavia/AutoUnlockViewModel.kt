/*
 * Keeps the auto-unlock screen's shared state: each setter hands its value to its own
 * MutableLiveData2 via emit, while auths and selectedIndex are plain mutable fields starting empty
 * and 0.
 */
package io.obdavia

import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

class AutoUnlockViewModel: BaseViewModel() {
    val authEvents = MutableLiveData2<Authorization>()
    val reportEvents = MutableLiveData2<AutoUnlockReportModel>()
    val pinEvents = MutableLiveData2<Int>()
    var auths = arrayListOf<Authorization>()
    var selectedIndex: Int = 0
    fun setAuth(auth: Authorization) {
        authEvents.emit(auth)
    }
    fun setReport(reportModel: AutoUnlockReportModel) {
        reportEvents.emit(reportModel)
    }
    fun setPin(pin: Int) {
        pinEvents.emit(pin)
    }
}
