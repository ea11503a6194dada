package io.obdavia;

import io.obdavia.web.connection.domain.AccountInfoResponse;
import io.obdavia.web.connection.domain.AddDeviceResponse;
import io.obdavia.web.connection.domain.AddressInfoCodeResponse;
import io.obdavia.web.connection.domain.DefaultResponse;
import io.obdavia.web.connection.domain.RedeemedCodesResponse;

/**
 * Thin pass-through over WebApiClient: every call goes straight to the client held in api, with no
 * caching or retries of its own.
 */
public class WebApiFacade
{

    public WebApiClient api;

    public WebApiFacade(WebApiClient api)
    {
        this.api = api;
    }

    public final AccountInfoResponse fetchAccountInfo() throws Exception
    {
        return api.fetchAccountInfo();
    }

    public final Object fetchSignedPayload(String code) throws Exception
    {
        return api.fetchSignedPayload(code);
    }

    public final AddressInfoCodeResponse fetchAddressInfoCode(String code) throws Exception
    {
        return api.fetchAddressInfoCode(code);
    }

    public final RedeemedCodesResponse fetchRedeemedCodes(String code) throws Exception
    {
        return api.fetchRedeemedCodes(code);
    }

    public final Object fetchRawPayload(String code) throws Exception
    {
        return api.fetchRawPayload(code);
    }

    /**
     * Wraps the blocking fetch in an NQ so the network call runs only when the task is started,
     * not when it is built.
     */
    public NQ fetchSignedPayloadTask(String payload)
    {
        return NQ.z(() -> fetchSignedPayload(payload));
    }

    public NQ fetchRawPayloadTask(String payload)
    {
        return NQ.z(() -> fetchRawPayload(payload));
    }

    /**
     * The blocking fetches throw checked exceptions, so these wrappers defer them into a Wy3
     * instead of calling them here.
     */
    public Wy3<AccountInfoResponse> fetchAccountInfoAsync()
    {
        return Wy3.B(this::fetchAccountInfo);
    }

    public Wy3<AddressInfoCodeResponse> fetchAddressInfoCodeAsync(String code)
    {
        return Wy3.B(() -> fetchAddressInfoCode(code));
    }

    public Wy3<RedeemedCodesResponse> fetchRedeemedCodesAsync(String code)
    {
        return Wy3.B(() -> fetchRedeemedCodes(code));
    }

    /**
     * Unlike the fetch methods, these already return Wy3 from the client, so they are forwarded
     * without wrapping.
     */
    public Wy3<AddDeviceResponse> addDevice(Authorization auth, int smartlockId, byte[] payload)
    {
        return api.addDevice(auth, smartlockId, payload);
    }

    public Wy3<DefaultResponse> removeAuthorization(long authId)
    {
        return api.removeAuthorization(authId);
    }

    public Wy3<Integer> countAuthorizations(long accountId)
    {
        return api.countAuthorizations(accountId);
    }

    public Wy3<DefaultResponse> updateAuthorizationFlags(long authId, int flags)
    {
        return api.updateAuthorizationFlags(authId, flags);
    }

    public Wy3<DefaultResponse> requestPasswordReset(String email)
    {
        return api.requestPasswordReset(email);
    }

    public void logout(String pushToken)
    {
        api.logout(pushToken);
    }
}
