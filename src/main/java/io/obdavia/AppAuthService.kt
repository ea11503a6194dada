/*
 * Declares auth operations that each return a Single: an AuthState from an Intent, the account
 * list, an Intent for a scope, and the account for a device id.
 */
package io.obdavia

import io.reactivex.Single

import android.content.Intent

public interface AppAuthService {
    public fun observeAuthState(intent: Intent): Single<net.openid.appauth.AuthState>
    public fun observeAccounts(): Single<ArrayList<Account>>
    public fun getAuthIntent(scope: String): Single<Intent>
    public fun getAccountForDevice(nukiId: Int): Single<Account>
}
