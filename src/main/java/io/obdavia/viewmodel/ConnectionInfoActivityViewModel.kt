/*
 * Holds the connection status screen's selected authorization and controller, and logs that
 * screen's view to analytics.
 */
package io.obdavia.viewmodel

import io.obdavia.AnalyticsLogger
import io.obdavia.BaseViewModel
import io.obdavia.ConnectionInfoController
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization
import io.obdavia.ScreenViewTracker

class ConnectionInfoActivityViewModel(val analyticsLogger: AnalyticsLogger) : BaseViewModel() {

    var authorizationType: Int = 0
    lateinit var authorization: Authorization

    fun logConnectionStatusScreen() {
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.CONNECTION_STATUS_SCREEN)
    }

    /**
     * Call this before reading authorization, which stays uninitialized until then; it keeps the
     * raw type alongside the record looked up by it.
     */
    fun updateAuthorizationFromType(value: Int) {
        authorizationType = value
        authorization = AuthorizationStore.getById(value)
    }

    /**
     * Must be assigned from outside before use, since reading it earlier throws.
     */
    lateinit var stateHolder: ConnectionInfoController
}
