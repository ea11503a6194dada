/*
 * The admin PIN given at construction is passed unchanged to NukiApi.getAccountSubscriptions each
 * time createCall builds a Retrofit Call.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AccountSubscriptionData;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the account's subscriptions over the web API.
 */
public class ActiveSubscriptionsRequest extends ApiRequest<List<AccountSubscriptionData>> {
    private final int adminPin;

    public ActiveSubscriptionsRequest(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public Call<List<AccountSubscriptionData>> createCall(NukiApi api) {
        return api.getAccountSubscriptions(adminPin);
    }
}
