/*
 * Declares the web account and device authorization operations as RxJava types, so callers compose
 * them asynchronously: Completable for calls with no result and Single for calls that yield one
 * value. The device calls take the Authorization they act on, several of them with a security PIN
 * or an authorization id. The web calls take tokens, codes or account data.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single
import io.obdavia.web.connection.domain.AddDeviceResponse
import io.obdavia.web.connection.domain.DefaultResponse
import io.obdavia.web.connection.domain.RedeemedCodesResponse
import net.openid.appauth.AuthState

/**
 * The web account and device-registration calls (AuthRepository): invitation codes, account info,
 * and writing, checking and removing the app's authorization on a device and on the web.
 */
interface AuthRepositoryApi {
    fun redeemAddressInfoCode(code: String): Completable
    fun getExistingDeviceAuthId(serverDeviceId: Long): Single<Int>
    fun clearAccessToken(accessToken: String)
    fun storeRefreshToken(refreshToken: String)
    fun redeemInviteCode(inviteCode: String): Single<List<String>>
    fun getRedeemedCodes(code: String): Single<RedeemedCodesResponse>
    fun updateAccountInfo(accessToken: String, nukiWebAccountInfo: Account): Completable
    /**
     * ensureAuthOnDevice and removeAuthFromDevice report through the same
     * AuthRepository.AuthCheckResult type, so a caller can handle adding and removing alike.
     */
    fun ensureAuthOnDevice(auth: Authorization, securityPin: Int, authId: Int, forceRemote: Boolean): Single<AuthRepository.AuthCheckResult>
    fun removeAuthFromDevice(auth: Authorization, authId: Int, securityPin: Int): Single<AuthRepository.AuthCheckResult>
    fun logout(accountInfo: Account): Completable
    fun deleteWebAuthEntry(auth: Authorization): Single<DefaultResponse>
    fun deleteAuthFromDevice(auth: Authorization): Completable
    /**
     * This is the only method here that accepts a null argument: authState may be absent.
     */
    fun refreshAccountInfo(nukiId: Int, authState: AuthState?): Single<Account>
    fun fetchPinForAuth(auth: Authorization, pin: Int, forceRemote: Boolean): Single<Pair2<Int, ByteArray>>
    fun updatePinOnWeb(auth: Authorization, securityPin: Int): Single<DefaultResponse>
    fun addAuthToWeb(auth: Authorization, authId: Int, sharedKey: ByteArray): Single<AddDeviceResponse>
    fun fetchDeviceAttributes(auth: Authorization): Completable
    fun updateUserProfile(name: String): Completable
}
