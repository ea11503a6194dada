package io.obdavia

import io.reactivex.Single

import android.content.Intent

public interface AppAuthService {
    /**
     * Each call returns a Single emitting one value or an error.
     */
    public fun parseAuthResult(intent: Intent): Single<net.openid.appauth.AuthorizationResponse>
    public fun getAuthorizations(): Single<ArrayList<Account>>
    public fun getAuthIntent(scope: String): Single<Intent>
    public fun getAuthorization(nukiId: Int): Single<Account>
}
