package io.obdavia;

import io.reactivex.Single;

import io.obdavia.web.connection.domain.AccountInfoResponse;
import io.obdavia.web.connection.domain.AddDeviceResponse;
import io.obdavia.web.connection.domain.AddressInfoCodeResponse;
import io.obdavia.web.connection.domain.DefaultResponse;
import io.obdavia.web.connection.domain.OauthTokenResponse;
import io.obdavia.web.connection.domain.RedeemAddressInfoCodeResponse;
import io.obdavia.web.connection.domain.RedeemedCodesResponse;

import java.io.IOException;

/**
 * The calls the app makes on the web account's API (WebApiClient2 makes them over HTTP): the
 * stored access token, the account, invitation (address info) codes and the account's devices.
 */
public interface WebApiClient {

    void storeToken(String newToken);

    /** Makes the next calls for the web account of this refresh token (empty: no change). */
    void storeRefreshToken(String refreshToken);

    AddressInfoCodeResponse getAddressInfoCode(String addressInfoCode) throws IOException;

    RedeemedCodesResponse getRedeemedCodes(String addressInfoCode) throws IOException;

    RedeemAddressInfoCodeResponse redeemAddressInfoCode(String addressInfoCode) throws IOException;

    Single<AddDeviceResponse> addDevice(Authorization authorization, int nukiId, byte[] capability);

    AccountInfoResponse getAccountInfo() throws IOException;

    Single<DefaultResponse> deleteSmartlock(long id);

    DefaultResponse updateAccountProfile(String firstName) throws IOException;

    Single<DefaultResponse> revokeToken(String token);

    Single<DefaultResponse> updateDevicePin(long deviceId, int adminPin);

    Single<Integer> fetchSmartlockState(long smartlockId);

    /** Asks the server to mail the account's owner a link to set a new password. */
    DefaultResponse resetPassword(String email) throws IOException;

    /**
     * Logs the account in with its e-mail address and password, and the one-time password when the
     * account asks for one (null otherwise); a granted login's access token is stored.
     */
    OauthTokenResponse login(String email, String password, String otp) throws IOException;
}
