/*
 * Routes authorization work for three kinds of device, plus account and code operations, to a web
 * API facade and three device clients. Authorization2.factory.create picks the client:
 * LockAuthorization goes to the opener client, TimedBaseAuthorization to the door client, and
 * anything else to keyturnerHandler. The ensure helpers read an existing entry and repair its
 * permissions if needed. The fetch helpers write a new remote-allowed entry and return its id and
 * shared key. Account methods read from the web facade and store results through AccountRepository
 * or NukiAuthorizationStore.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single



import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import io.obdavia.service.exceptions.InvalidAccessTokenException
import io.obdavia.service.exceptions.UnexpectedStatusException
import io.obdavia.web.connection.domain.RedeemedCodesResponse
import net.openid.appauth.AuthState
import org.apache.log4j.Logger

/**
 * The three device clients have parallel operations (check, add, update, remove) with different
 * method names, and every public device method picks one of them per call from the authorization's
 * type.
 */
class AuthRepository(
    private val webHandler: WebApiFacade,
    private val openerHandler: OpenerCommands,
    private val doorHandler: DoorRequestClient,
    private val keyturnerHandler: NukiDeviceClient,
    private val deviceAttributesApi: DeviceAttributesApi) : AuthRepositoryApi {

    companion object {
        private val LOGGER = Logger.getLogger(AuthRepository::class.java)
    }

    /**
     * Outcomes emitted by ensureAuthOnDevice and removeAuthFromDevice; the first three come from
     * the permission check and the last from removal.
     */
    enum class AuthCheckResult {
        AUTH_NOT_FOUND_ON_DEVICE,
        AUTH_EXISTS_ON_DEVICE,
        AUTH_PERMISSIONS_REPAIRED,
        AUTH_REMOVED_FROM_DEVICE
    }

    /**
     * Looks up authId on the door; if it is found but lacks the required permissions, rewrites it
     * and reports AUTH_PERMISSIONS_REPAIRED, so callers can tell a repair from an entry that was
     * already correct.
     */
    private fun ensureDoorAuth(auth: Authorization, securityPin: Int, authId: Int): Single<AuthCheckResult> {
        return doorHandler.checkAuthorizationEntries(auth, securityPin, authId)
                .flatMap { result ->
                    if (result.foundEntries.isEmpty()) {
                        // A missing entry is reported, not created; callers decide whether to add
                        // one with fetchPinForAuth.
                        return@flatMap Single.just(AuthCheckResult.AUTH_NOT_FOUND_ON_DEVICE)
                    }
                    if (LOGGER.isDebugEnabled) LOGGER.debug("The given user was found on the door - checking permissions")
                    // Only the first found entry is inspected, and it must be a DeviceAuthEntry; a
                    // failed cast ends the Single with an error.
                    val entry = result.foundEntries[0] as DeviceAuthEntry
                    if (isEntryPermitted(entry)) {
                        return@flatMap Single.just(AuthCheckResult.AUTH_EXISTS_ON_DEVICE)
                    } else {
                        if (LOGGER.isDebugEnabled) LOGGER.debug("Permissions of auth on device were insufficient - updating permissions now")
                        // The update is a Completable, so the result is emitted only after the
                        // write completes, and a failed write fails the whole Single.
                        return@flatMap doorHandler.updateAuthorization(auth, entry, securityPin, true).toSingleDefault(AuthCheckResult.AUTH_PERMISSIONS_REPAIRED)
                    }
                }
    }

    /**
     * Adds a new web entry to the door and reduces the response to the (authId, sharedKey) pair
     * that addAuthToWeb later needs.
     */
    private fun fetchDoorPin(auth: Authorization, pin: Int, forceRemote: Boolean): Single<Pair2<Int, ByteArray>> {
        return doorHandler.addAuthorization(auth, pin, createWebAuthEntry(), true, forceRemote)
                .flatMap { authData -> Single.just(Pair2(authData.authId, authData.sharedKey)) }
    }

    /**
     * Builds a fresh entry on each call with remote access allowed, which is one of the conditions
     * isEntryPermitted checks.
     */
    private fun createWebAuthEntry(): DeviceAuthEntry {
        return GeneralDeviceAuthEntry(CommonAuthEntry()).apply {
            name = "Nuki Web"
            isRemoteAllowed = true
        }
    }

    /**
     * All four conditions must hold. For example, an entry that is enabled, remote-allowed and not
     * time-limited, but where isTypeZero() is false, counts as insufficient and is rewritten.
     */
    private fun isEntryPermitted(entry: DeviceAuthEntry) = with(entry) {
        isRemoteAllowed && !timeLimited && isEnabled && isTypeZero()
    }

    /**
     * Same flow as ensureDoorAuth, using the opener client.
     */
    private fun ensureOpenerAuth(auth: Authorization, securityPin: Int, authId: Int): Single<AuthCheckResult> {
        return openerHandler.checkAuthorizationEntry(auth, securityPin, authId)
                .flatMap { result ->
                    if (result.foundEntries.isEmpty()) {
                        return@flatMap Single.just(AuthCheckResult.AUTH_NOT_FOUND_ON_DEVICE)
                    }
                    if (LOGGER.isDebugEnabled) LOGGER.debug("The given user was found on the opener - checking permissions")
                    val entry = result.foundEntries[0] as DeviceAuthEntry
                    if (isEntryPermitted(entry)) {
                        return@flatMap Single.just(AuthCheckResult.AUTH_EXISTS_ON_DEVICE)
                    } else {
                        if (LOGGER.isDebugEnabled) LOGGER.debug("Permissions of auth on device were insufficient - updating permissions now")
                        return@flatMap openerHandler.updateAuthorization(auth, entry, securityPin, true).toSingleDefault(AuthCheckResult.AUTH_PERMISSIONS_REPAIRED)
                    }
                }
    }

    private fun fetchOpenerPin(auth: Authorization, pin: Int, forceRemote: Boolean): Single<Pair2<Int, ByteArray>> {
        return openerHandler.addAuthorization(auth, pin, createWebAuthEntry(), true, forceRemote)
                .flatMap { authData -> Single.just(Pair2(authData.authId, authData.sharedKey)) }
    }

    /**
     * The smartlock client's response uses newAuthId and newSharedKey, but they map to the same
     * pair as the door and opener helpers.
     */
    private fun fetchSmartlockPin(auth: Authorization, pin: Int, forceRemote: Boolean): Single<Pair2<Int, ByteArray>> {
        return keyturnerHandler.writeNewAuthorization(auth, createWebAuthEntry(), pin, true, forceRemote)
                .flatMap { authData -> Single.just(Pair2(authData.newAuthId, authData.newSharedKey)) }
    }

    override fun redeemAddressInfoCode(code: String): Completable = webHandler.redeemAddressInfoCode(code)

    /**
     * Only the smartlock check takes forceRemote; the permission rewrite below does not receive
     * it.
     */
    private fun ensureSmartlockAuth(auth: Authorization, securityPin: Int, authId: Int, forceRemote: Boolean): Single<AuthCheckResult> {
        return keyturnerHandler.checkAuthorizationEntry(auth, securityPin, authId, forceRemote)
                .flatMap { result ->
                    if (result.foundEntries.isEmpty()) {
                        return@flatMap Single.just(AuthCheckResult.AUTH_NOT_FOUND_ON_DEVICE)
                    }
                    if (LOGGER.isDebugEnabled) LOGGER.debug("The given user was found on the smartlock - checking permissions")
                    val entry = result.foundEntries[0] as DeviceAuthEntry
                    if (isEntryPermitted(entry)) {
                        return@flatMap Single.just(AuthCheckResult.AUTH_EXISTS_ON_DEVICE)
                    } else {
                        if (LOGGER.isDebugEnabled) LOGGER.debug("Permissions of auth on device were insufficient - updating permissions now")
                        return@flatMap keyturnerHandler.writeAuthorizationEntry(auth, entry, securityPin, true).toSingleDefault(AuthCheckResult.AUTH_PERMISSIONS_REPAIRED)
                    }
                }
    }

    override fun getExistingDeviceAuthId(serverDeviceId: Long): Single<Int> = webHandler.getExistingDeviceAuthId(serverDeviceId)

    override fun clearAccessToken(accessToken: String) = webHandler.logout(accessToken)

    override fun storeRefreshToken(refreshToken: String) = webHandler.storeRefreshToken(refreshToken)

    /**
     * A null or empty name list is turned into an error, so subscribers receive either at least
     * one name or a failure.
     */
    override fun redeemInviteCode(inviteCode: String): Single<List<String>> =
            webHandler.fetchAddressInfoCodeAsync(inviteCode).flatMap {
                if (it.smartlockNames.isNullOrEmpty()) Single.error(IllegalStateException("Failed to retrieve information for code"))
                else Single.just(it.smartlockNames)
            }

    override fun getRedeemedCodes(code: String): Single<RedeemedCodesResponse> = webHandler.retrieveRedeemedCodes(code)

    /**
     * clearAccessToken is invoked when the chain is subscribed, before the account response
     * arrives.
     */
    override fun updateAccountInfo(accessToken: String, nukiWebAccountInfo: Account) =
            webHandler.fetchAccountInfoAsync().doOnSubscribe { clearAccessToken(accessToken) }.flatMapCompletable {
                // A 401 wipes the stored authState for this account before signalling
                // InvalidAccessTokenException, so the stale token is not reused.
                if (it.statusCode == 401) {
                    LOGGER.error("Got exception at GET account - clearing authstate in DB for account ${nukiWebAccountInfo.email}")
                    nukiWebAccountInfo.authState = null
                    AccountRepository.updateAccount(nukiWebAccountInfo)
                    Completable.error(InvalidAccessTokenException(it.message))
                } else {
                    // Stores a new Account that keeps the old authState (empty string if null) and
                    // takes the email and origin from the response; origin is empty when there is
                    // no descent.
                    AccountRepository.updateAccount(Account(
                            authState = nukiWebAccountInfo.authState ?: "",
                            email = it.email,
                            origin = (it.descent?.origin ?: "")))
                    Completable.complete()
                }
            }

    /**
     * The type checks run in order and anything that is neither lock nor timed-base falls through
     * to the smartlock path. forceRemote only has an effect on that last path.
     */
    override fun ensureAuthOnDevice(auth: Authorization, securityPin: Int, authId: Int, forceRemote: Boolean): Single<AuthCheckResult> {
        val authorization = Authorization2.factory.create(auth)
        return if (authorization is Authorization2.LockAuthorization) {
            ensureOpenerAuth(auth, securityPin, authId)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            ensureDoorAuth(auth, securityPin, authId)
        } else {
            ensureSmartlockAuth(auth, securityPin, authId, forceRemote)
        }
    }

    /**
     * All three clients get the same trailing flags (true, false). Each removal is a Completable
     * mapped to AUTH_REMOVED_FROM_DEVICE on success; an error passes through unchanged.
     */
    override fun removeAuthFromDevice(auth: Authorization, authId: Int, securityPin: Int): Single<AuthCheckResult> {
        val authorization = Authorization2.factory.create(auth)
        if (authorization is Authorization2.LockAuthorization) {
            return openerHandler.removeAuthorization(auth, authId, securityPin, true, false)
                    .toSingleDefault(AuthCheckResult.AUTH_REMOVED_FROM_DEVICE)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            return doorHandler.removeAuthorization(auth, authId, securityPin, true, false)
                    .toSingleDefault(AuthCheckResult.AUTH_REMOVED_FROM_DEVICE)
        } else {
            return keyturnerHandler.deleteAuthorization(auth, authId, securityPin, true, false)
                    .toSingleDefault(AuthCheckResult.AUTH_REMOVED_FROM_DEVICE)
        }
    }

    /**
     * Reads the refresh token from the serialized AuthState, so an account with no authState, or
     * one without a refresh token, fails right away without a web call.
     */
    override fun logout(accountInfo: Account): Completable {
        val refreshToken = accountInfo.authState?.let { AuthState.jsonDeserialize(it).refreshToken }
        if (refreshToken != null) {
            return webHandler.requestPasswordReset(refreshToken).flatMapCompletable {
                // Only status 200 counts as success; any other status becomes
                // UnexpectedStatusException that carries the status code.
                if (it.statusCode == 200) {
                    webHandler.logout("")
                    Completable.complete()
                } else {
                    LOGGER.error("Error at invalidating tokens: $it")
                    Completable.error(UnexpectedStatusException(it.toString(), it.statusCode))
                }
            }
        } else {
            return Completable.error(Throwable("No refresh token stored"))
        }
    }

    override fun deleteWebAuthEntry(auth: Authorization) = webHandler.deleteWebAuthEntry(auth.uniqueId)

    /**
     * The door client is used for every device type here; the returned acceleration and product
     * variant are copied onto the authorization before it is saved.
     */
    override fun deleteAuthFromDevice(auth: Authorization) = doorHandler.firmwareState(auth, true).flatMapCompletable {
        auth.acceleration = it.firmwareVersion
        auth.productVariant = it.productVariant
        // Runs only after firmwareState succeeds, so the authorization is saved with both values
        // already copied onto it.
        Completable.fromCallable { AuthorizationStore.save(auth) }
    }

    /**
     * Registers the authorization with the serialized state (empty string if there is none), the
     * response email and the origin, then loads the account by the value addAuthorization returns.
     */
    override fun refreshAccountInfo(nukiId: Int, authState: AuthState?): Single<Account> =
            webHandler.fetchAccountInfoAsync().flatMap {
                var authState = authState?.jsonSerializeString() ?: ""
                var maintainerEmail = it.descent?.origin ?: ""
                val newAccountInfo = NukiAuthorizationStore.addAuthorization(
                        nukiId,
                        authState,
                        it.email,
                        maintainerEmail
                )
                Single.just(AccountRepository.findAccountById(newAccountInfo))
            }

    /**
     * Uses the same type dispatch as ensureAuthOnDevice, but forceRemote reaches all three add
     * paths here.
     */
    override fun fetchPinForAuth(auth: Authorization, pin: Int, forceRemote: Boolean): Single<Pair2<Int, ByteArray>> {
        val authorization = Authorization2.factory.create(auth)
        return if (authorization is Authorization2.LockAuthorization) {
            fetchOpenerPin(auth, pin, forceRemote)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            fetchDoorPin(auth, pin, forceRemote)
        } else {
            fetchSmartlockPin(auth, pin, forceRemote)
        }
    }

    override fun updatePinOnWeb(auth: Authorization, securityPin: Int) =
            webHandler.updateDevicePinOnWeb(auth.uniqueId, securityPin)

    override fun addAuthToWeb(auth: Authorization, authId: Int, sharedKey: ByteArray) =
            webHandler.addAuthorizationToNukiWeb(auth, authId, sharedKey)

    /**
     * fromCallable defers the attribute lookup until subscription, and any exception thrown by
     * applyDeviceAttributes reaches the subscriber as onError.
     */
    override fun fetchDeviceAttributes(auth: Authorization) =
            Completable.fromCallable { applyDeviceAttributes(auth) }

    private fun applyDeviceAttributes(auth: Authorization) {
        val defaultException = Exception("could not fetch region and mounting variant")
        val model = deviceAttributesApi.fetchDeviceAttributes(auth.nukiId, auth.deviceType)
        // Both attributes are required. If either is null, nothing is written to the
        // authorization.
        if (model.region == null || model.mountingVariant == null) {
            throw defaultException
        }
        // Copying into local vals means the values written below are the ones just checked, with
        // non-null types.
        val threadSafeRegion = model.region ?: throw defaultException
        val mountingVariant = model.mountingVariant ?: throw defaultException
        // Mounting variant goes into byte one and region into byte two; swapping them would store
        // the wrong attribute in each slot.
        auth.setByteOne(mountingVariant.toByte())
        auth.setByteTwo(threadSafeRegion.toByte())
    }

    override fun updateUserProfile(name: String) = webHandler.updateExistingUserProfile(name)

    /** The device's stored authorization; empty when no device with this id is paired. */
    fun getAuthorization(nukiId: Int): Maybe<Authorization> =
        Maybe.fromCallable { AuthorizationStore.getById(nukiId) }
}
