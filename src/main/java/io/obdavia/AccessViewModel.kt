/*
 * Holds the chosen authorization for a view: setting authorizationType looks up the matching
 * Authorization, which createAuthorizationDialog then turns into a row state, so set the type
 * first.
 */
package io.obdavia

import android.app.Activity
import io.obdavia.core.communication.result.AuthEntry

class AccessViewModel : BaseViewModel() {
    var authorizationType = 0
        set(value) {
            field = value
            authorization = AuthorizationStore.getById(value)
        }

    lateinit var authorization: Authorization
    lateinit var authEntry: AuthEntry

    fun createAuthorizationDialog(activity: Activity): AccessViewState {
        return RowFactory().createRow(activity, authorization)
    }
}
