/*
 * Registers a device authorization with a web account through a chain of RxJava Singles that ends
 * in a RegistrationResult. registerDevice first asks whether the device already has a web entry. A
 * new device goes through createAuthorization: it writes an authorization via fetchPinForAuth,
 * adds it to the web with addDeviceToWeb, then updates the pin there, or removes the just-written
 * authorization with removeLocalAuth when the web rejects it. An existing entry goes through
 * checkAuthorization, which either reports the state found or deletes the web entry and restarts
 * the creation path. Each step of registerDevice subscribes its API call on the io scheduler of
 * the shared SchedulerProvider2. Failures on the creation path become result states, while errors
 * from the lookup, the check and the web delete reach the subscriber as errors.
 */
package io.obdavia.web.viewmodel;

import io.reactivex.SingleSource;
import io.obdavia.AppContext;
import io.obdavia.AuthRepository;
import io.obdavia.AuthRepositoryApi;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.reactivex.Completable;
import io.obdavia.Pair2;
import io.obdavia.SchedulerProvider2;
import io.reactivex.Single;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.web.connection.domain.AddDeviceResponse;
import io.obdavia.web.connection.domain.DefaultResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DeviceRegistrationFlow {
    public static final Logger logger = TaggedLogger.getLogger(DeviceRegistrationFlow.class, "ui");

    /**
     * Provides the io scheduler that every registration step subscribes its API call on.
     */
    public SchedulerProvider2 schedulers;
    /**
     * Repository behind every device and web call made by this flow.
     */
    public AuthRepositoryApi api;

    public DeviceRegistrationFlow(AuthRepositoryApi api, SchedulerProvider2 schedulers) {
        this.api = api;
        this.schedulers = schedulers;
    }

    /**
     * Wrapped in Completable.defer, so Authorization2.create and the branch choice run on each
     * subscription rather than when this method is called.
     */
    public Completable deferredCheckDevice(Authorization device) {
        return Completable.defer(
                () -> {
                    final Authorization2 authorization2 = Authorization2.create(device);

                    // A TimedModeZeroAuthorization is deleted from the device, a
                    // RegionalAuthorization may have its attributes fetched, and any other kind
                    // completes without a call.
                    if (authorization2 instanceof Authorization2.TimedModeZeroAuthorization) {
                        return api.deleteAuthFromDevice(device);

                    } else if (authorization2 instanceof Authorization2.RegionalAuthorization) {
                        // True only when both the rotation index and the type byte are non-zero;
                        // e.g. index 2 with type byte 0 gives false, so the attributes are
                        // fetched.
                        final boolean isBtOnly = device.getRotationIndex() != 0 && device.getTypeByte() != 0;
                        if (isBtOnly) {
                            return Completable.complete();

                        } else {
                            return api.fetchDeviceAttributes(device);
                        }

                    } else {
                        return Completable.complete();
                    }
                }
        );
    }

    /**
     * Looks up the web entry id for the device's unique id and hands it to handleRegisteredId;
     * securityPin and forceWebPinUpdate pass through unchanged to whichever path runs.
     */
    public Single<RegistrationResult> registerDevice(Authorization auth, int securityPin, boolean forceWebPinUpdate) {
        return api.getExistingDeviceAuthId(auth.getUniqueId()).
                subscribeOn(schedulers.io()).
                flatMap(
                        registeredId -> handleRegisteredId(auth, securityPin, forceWebPinUpdate, registeredId)
                );
    }

    public final SingleSource<RegistrationResult> handleRegisteredId(Authorization auth, int securityPin, boolean forceWebPinUpdate, Integer registeredId) throws Exception {
        // -1 marks a device with no web entry and starts creation; any other id is checked against
        // the device. The Integer is unboxed here, so a null id throws a NullPointerException that
        // surfaces as an error of the Single.
        if (registeredId == -1) {
            if (logger.isDebugEnabled()) {
                logger.debug("device is not yet registered - continuing registration");
            }
            return createAuthorization(auth, securityPin, forceWebPinUpdate);

        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("device is already registered in nuki web - handling this");
            }
            return checkAuthorization(auth, securityPin, registeredId, forceWebPinUpdate);
        }
    }

    /**
     * Asks the repository to ensure the authorization with this id is on the device, passing the
     * pin and the force flag; handleExistingAuth maps the outcome.
     */
    public final Single<RegistrationResult> checkAuthorization(Authorization auth, int securityPin, int registeredId, boolean forceWebPinUpdate) {
        return this.api.ensureAuthOnDevice(auth, securityPin, registeredId, forceWebPinUpdate).
                subscribeOn(schedulers.io()).
                flatMap(
                        authCheckResult -> handleExistingAuth(auth, securityPin, forceWebPinUpdate, authCheckResult)
                );
    }

    /**
     * Maps each AuthCheckResult to a result; only AUTH_NOT_FOUND_ON_DEVICE does more work,
     * deleting the web entry so that a fresh authorization can be created.
     */
    public final SingleSource<RegistrationResult> handleExistingAuth(Authorization auth, int securityPin, boolean forceWebPinUpdate, AuthRepository.AuthCheckResult authCheckResult) throws Exception {
        if (authCheckResult.equals(AuthRepository.AuthCheckResult.AUTH_NOT_FOUND_ON_DEVICE)) {
            if (logger.isDebugEnabled()) {
                logger.debug("The given user was not found on the device - deleting device on server");
            }
            return removeDeviceFromWeb(auth, securityPin, forceWebPinUpdate);

        } else if (authCheckResult.equals(AuthRepository.AuthCheckResult.AUTH_PERMISSIONS_REPAIRED)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Permissions for existing user on device repaired");
            }
            return Single.just(new RegistrationResult(RegistrationState.AUTH_PERMISSIONS_UPDATED));

        } else if (authCheckResult.equals(AuthRepository.AuthCheckResult.AUTH_EXISTS_ON_DEVICE)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Auth exists on device with correct permissions - finished");
            }
            return Single.just(new RegistrationResult(RegistrationState.DEVICE_ALREADY_REGISTERED));

        } else {
            // Any other value, such as AUTH_REMOVED_FROM_DEVICE, lands here and becomes
            // ERROR_GENERAL_UNKNOWN.
            logger.error("Unknown state appeared at checking existing authorization" + authCheckResult);
            return Single.just(new RegistrationResult(RegistrationState.ERROR_GENERAL_UNKNOWN));
        }
    }

    /**
     * Deletes the device's web entry; on success handleRemoveWebResponse restarts registration
     * through createAuthorization with the same pin and flag.
     */
    public final Single<RegistrationResult> removeDeviceFromWeb(Authorization auth, int securityPin, boolean forceWebPinUpdate) {
        return this.api.deleteWebAuthEntry(auth).
                subscribeOn(schedulers.io()).
                flatMap(
                        res -> handleRemoveWebResponse(auth, securityPin, forceWebPinUpdate, res)
                );
    }

    public final SingleSource<RegistrationResult> handleRemoveWebResponse(Authorization auth, int securityPin, boolean forceWebPinUpdate1, DefaultResponse res) throws Exception {
        // Both 200 and 204 count as success. Any other status, e.g. 500, gives
        // RegistrationResult(ERROR_GENERAL, 500, 0), with the HTTP status in detailedError and 0
        // in internalError.
        if (res.getStatusCode() == 200 || res.getStatusCode() == 204) {
            if (logger.isDebugEnabled()) {
                logger.debug("Removed existing auth from web - creating new auth on device");
            }
            return createAuthorization(auth, securityPin, forceWebPinUpdate1);

        } else {
            logger.error("error at add device response: " + res.toString());
            return Single.just(new RegistrationResult(RegistrationState.ERROR_GENERAL, res.getStatusCode(), 0));
        }
    }

    /**
     * fetchPinForAuth yields the device-side id and app data for handleAuthWritten. The
     * onErrorReturn below maps an error anywhere in this chain to a result state instead of
     * failing the Single.
     */
    public final Single<RegistrationResult> createAuthorization(Authorization auth, int securityPin, boolean forceWebPinUpdate1) {
        return this.api.fetchPinForAuth(auth, securityPin, forceWebPinUpdate1).
                subscribeOn(schedulers.io()).
                flatMap(
                        pair -> handleAuthWritten(auth, securityPin, pair)
                ).
                onErrorReturn(
                        e -> {
                            logger.error("error at create auth on device", e);
                            // BadPinResultException is tested before the generic ResultException
                            // check, so it maps to SECURITY_PIN_WRONG even if it is also a
                            // ResultException.
                            if (e instanceof BadPinResultException) {
                                return new RegistrationResult(RegistrationState.SECURITY_PIN_WRONG);

                            } else if (e instanceof ResultException) {
                                // The result carried by the exception decides which device kind
                                // reports too many users; each result class has its own flag
                                // getter.
                                final Result result = ((ResultException) e).getResultAs();
                                if (result instanceof AddAuthorizationResult && ((AddAuthorizationResult) result).getTooManyUsers()) {
                                    return new RegistrationResult(RegistrationState.TOO_MANY_USERS_KEYTURNER);

                                } else if (result instanceof OpenerAddAuthorizationResult && ((OpenerAddAuthorizationResult) result).isTooManyUsers()) {
                                    return new RegistrationResult(RegistrationState.TOO_MANY_USERS_OPENER);

                                } else if (result instanceof DoorAddAuthorizationResult && ((DoorAddAuthorizationResult) result).isTooManyUsers()) {
                                    return new RegistrationResult(RegistrationState.TOO_MANY_USERS_DOOR);

                                } else {
                                    // Other ResultException failures keep the exception's code as
                                    // detailedError and its status as internalError.
                                    return new RegistrationResult(RegistrationState.ERROR_GENERAL, ((ResultException) e).getCode(), ((ResultException) e).getStatus());

                                }
                            } else {
                                // Errors that are not a ResultException carry no code, so both
                                // error fields stay null.
                                return new RegistrationResult(RegistrationState.ERROR_GENERAL_UNKNOWN);

                            }
                        }
                );
    }

    /**
     * pair.first is the id of the authorization written on the device and pair.second its app
     * data; pair.first is unboxed to int when passed on.
     */
    public final SingleSource<RegistrationResult> handleAuthWritten(Authorization auth, int securityPin1, Pair2<Integer, byte[]> pair) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Written auth on device - adding to nuki web now");

        }
        return addDeviceToWeb(auth, securityPin1, pair.first, pair.second);
    }

    /**
     * The id is carried forward so that a rejected web entry can lead to removing that same
     * authorization from the device.
     */
    public final Single<RegistrationResult> addDeviceToWeb(Authorization auth, int securityPin1, int id, byte[] appData) {
        return this.api.addAuthToWeb(auth, id, appData).
                subscribeOn(schedulers.io()).
                flatMap(
                        res -> handleAddDeviceResponse(auth, securityPin1, id, res)
                ).
                onErrorReturn(
                        e -> {
                            // Errors from the add call and from the following pin update or local
                            // removal all end here as ERROR_GENERAL_UNKNOWN.
                            logger.error("Failed to add device to nuki web, removing created auth from device", e);
                            return new RegistrationResult(RegistrationState.ERROR_GENERAL_UNKNOWN);
                        }
                );
    }

    public final SingleSource<RegistrationResult> handleAddDeviceResponse(Authorization auth, int securityPin1, int id, AddDeviceResponse res) throws Exception {
        // 200 or 204 continues to the pin update. 409 is treated as the device belonging to
        // another web account: the local authorization is removed, giving
        // DEVICE_AUTHORIZATION_CONFLICT if that succeeds. Any other status is sent to the error
        // reporter and, after removal, gives ERROR_GENERAL_UNKNOWN.
        if (res.getStatusCode() == 200 || res.getStatusCode() == 204) {
            if (logger.isDebugEnabled()) {
                logger.debug("Created web auth entry successfully - updating pin");
            }
            return updatePinInWeb(auth, securityPin1);

        } else if (res.getStatusCode() == 409) {
            if (logger.isDebugEnabled()) {
                logger.debug("device is already registered to another nuki web account, removing created local user");
            }
            return removeLocalAuth(auth, securityPin1, id, true);

        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Failed to add device to nuki web, removing created auth from device");
            }
            AppContext.getErrorReporter().recordException(new Exception(res.toString()));
            return removeLocalAuth(auth, securityPin1, id, false);
        }
    }

    /**
     * authExists only matters when removal reports AUTH_REMOVED_FROM_DEVICE: true gives
     * DEVICE_AUTHORIZATION_CONFLICT, false gives ERROR_GENERAL_UNKNOWN. Any other removal result
     * is ERROR_GENERAL_UNKNOWN either way, so e.g. a 409 whose removal fails is not reported as a
     * conflict.
     */
    public final Single<RegistrationResult> removeLocalAuth(Authorization auth, int securityPin1, int id, boolean authExists) {
        return this.api.removeAuthFromDevice(auth, id, securityPin1).
                subscribeOn(schedulers.io()).
                flatMap(
                        removeResult -> {
                            if (removeResult.equals(AuthRepository.AuthCheckResult.AUTH_REMOVED_FROM_DEVICE)) {
                                final RegistrationState state;
                                if (authExists) {
                                    state = RegistrationState.DEVICE_AUTHORIZATION_CONFLICT;
                                } else {
                                    state = RegistrationState.ERROR_GENERAL_UNKNOWN;
                                }
                                return Single.just(new RegistrationResult(state));

                            } else {
                                logger.error("error at remove auth entry from device update pin in web: " + removeResult.toString());
                                return Single.just(new RegistrationResult(RegistrationState.ERROR_GENERAL_UNKNOWN));
                            }
                        }
                );
    }

    /**
     * Last step of a new registration. 200 or 204 gives DEVICE_REGISTERED_SUCCESS; any other
     * status gives ERROR_GENERAL with that status and 0, as in handleRemoveWebResponse.
     */
    public final Single<RegistrationResult> updatePinInWeb(Authorization auth, int securityPin1) {
        return this.api.updatePinOnWeb(auth, securityPin1).
                subscribeOn(schedulers.io()).
                flatMap(
                        res -> {
                            if (res.getStatusCode() == 200 || res.getStatusCode() == 204) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Pin updated in web - finished");
                                }
                                return Single.just(new RegistrationResult(RegistrationState.DEVICE_REGISTERED_SUCCESS));

                            } else {
                                logger.error("error at add update pin in web: " + res.toString());
                                return Single.just(new RegistrationResult(RegistrationState.ERROR_GENERAL, res.getStatusCode(), 0));
                            }
                        }
                );
    }

    /**
     * Of these values, this flow produces only AUTH_PERMISSIONS_UPDATED, the three TOO_MANY_USERS
     * states, the three DEVICE_ states, SECURITY_PIN_WRONG, ERROR_GENERAL and
     * ERROR_GENERAL_UNKNOWN.
     */
    public enum RegistrationState {
        LOGIN_SUCCESS,
        OTP_NECESSARY,
        OTP_TOO_MANY_RETRIES,
        OTP_WRONG,
        ERROR_GENERAL,
        ERROR_GENERAL_UNKNOWN,
        WRONG_PASSWORD,

        FIRMWARE_CORRECT,
        KEYTURNER_FIRMWARE_TOO_OLD,

        AUTH_PERMISSIONS_UPDATED,

        TOO_MANY_USERS_KEYTURNER,
        TOO_MANY_USERS_OPENER,
        TOO_MANY_USERS_DOOR,

        DEVICE_ALREADY_REGISTERED,
        DEVICE_REGISTERED_SUCCESS,
        DEVICE_AUTHORIZATION_CONFLICT,
        SECURITY_PIN_WRONG,
        MULTIPLE_INVALID_PASSWORD
    }

    /**
     * The one-argument constructor leaves both error fields null, so within this flow they are
     * filled only for ERROR_GENERAL.
     */
    public static class RegistrationResult {
        /**
         * HTTP status of a failed web call, or the code of a ResultException.
         */
        public final Integer detailedError;
        /**
         * 0 for a failed web call, or the status of a ResultException.
         */
        public final Integer internalError;
        public final RegistrationState state;

        public RegistrationResult(RegistrationState state) {
            this(state, null, null);
        }

        public RegistrationResult(RegistrationState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public RegistrationState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }
}
