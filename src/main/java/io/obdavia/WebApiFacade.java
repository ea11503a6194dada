/*
 * Wraps a WebApiClient for reactive callers. Blocking client calls, which throw checked
 * exceptions, are exposed through fetch methods and then deferred into a Completable or Single
 * with fromCallable, so no request runs until subscription. Client calls that already return a
 * Single are passed straight through. logout and storeRefreshToken call the client directly.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Single;



import io.obdavia.web.connection.domain.AccountInfoResponse;
import io.obdavia.web.connection.domain.AddDeviceResponse;
import io.obdavia.web.connection.domain.AddressInfoCodeResponse;
import io.obdavia.web.connection.domain.DefaultResponse;
import io.obdavia.web.connection.domain.RedeemedCodesResponse;

public class WebApiFacade
{

    /**
     * The deferred wrappers read this field only at subscription, so reassigning it affects tasks
     * built earlier but not yet subscribed.
     */
    public WebApiClient api;

    public WebApiFacade(WebApiClient api)
    {
        this.api = api;
    }

    public final AccountInfoResponse fetchAccountInfo() throws Exception
    {
        return api.getAccountInfo();
    }

    /**
     * Returns Object because Completable.fromCallable discards the value; only success or an
     * exception matters.
     */
    public final Object fetchSignedPayload(String code) throws Exception
    {
        return api.redeemAddressInfoCode(code);
    }

    public final AddressInfoCodeResponse fetchAddressInfoCode(String code) throws Exception
    {
        return api.getAddressInfoCode(code);
    }

    public final RedeemedCodesResponse fetchRedeemedCodes(String code) throws Exception
    {
        return api.getRedeemedCodes(code);
    }

    public final Object fetchRawPayload(String code) throws Exception
    {
        return api.updateAccountProfile(code);
    }

    /**
     * Wraps the blocking fetch in an Completable so the network call runs only when the task is started,
     * not when it is built.
     */
    public Completable redeemAddressInfoCode(String payload)
    {
        // An exception thrown by the fetch reaches subscribers as onError rather than being thrown
        // here.
        return Completable.fromCallable(() -> fetchSignedPayload(payload));
    }

    public Completable updateExistingUserProfile(String payload)
    {
        return Completable.fromCallable(() -> fetchRawPayload(payload));
    }

    /**
     * The blocking fetches throw checked exceptions, so these wrappers defer them into a Single
     * instead of calling them here.
     */
    public Single<AccountInfoResponse> fetchAccountInfoAsync()
    {
        // In RxJava 2, a null returned by the client is signalled as a NullPointerException error
        // instead of a value.
        return Single.fromCallable(this::fetchAccountInfo);
    }

    public Single<AddressInfoCodeResponse> fetchAddressInfoCodeAsync(String code)
    {
        return Single.fromCallable(() -> fetchAddressInfoCode(code));
    }

    public Single<RedeemedCodesResponse> retrieveRedeemedCodes(String code)
    {
        return Single.fromCallable(() -> fetchRedeemedCodes(code));
    }

    /**
     * Unlike the fetch methods, these already return Single from the client, so they are forwarded
     * without wrapping.
     */
    public Single<AddDeviceResponse> addAuthorizationToNukiWeb(Authorization auth, int smartlockId, byte[] payload)
    {
        return api.addDevice(auth, smartlockId, payload);
    }

    public Single<DefaultResponse> deleteWebAuthEntry(long authId)
    {
        return api.deleteSmartlock(authId);
    }

    public Single<Integer> getExistingDeviceAuthId(long accountId)
    {
        // Passes the account id to fetchSmartlockState and returns its Integer Single unchanged.
        return api.fetchSmartlockState(accountId);
    }

    public Single<DefaultResponse> updateDevicePinOnWeb(long authId, int flags)
    {
        return api.updateDevicePin(authId, flags);
    }

    public Single<DefaultResponse> requestPasswordReset(String email)
    {
        // Forwards the email to the client's revokeToken and returns that Single.
        return api.revokeToken(email);
    }

    public void logout(String pushToken)
    {
        // Passes the token to the client's storeToken synchronously and returns nothing, so
        // failures surface only as whatever that call throws.
        api.storeToken(pushToken);
    }

    public void storeRefreshToken(String refreshToken)
    {
        api.storeRefreshToken(refreshToken);
    }
}
