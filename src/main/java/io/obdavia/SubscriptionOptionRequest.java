/*
 * Builds the Retrofit call that fetches one subscription option, sent together with the admin PIN.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.SubscriptionOptionData;

import retrofit2.Call;

/**
 * Reads one subscription option over the web API.
 */
public class SubscriptionOptionRequest extends ApiRequest<SubscriptionOptionData> {
    private final int adminPin;
    private final String subscriptionId;

    public SubscriptionOptionRequest(int adminPin, int subscriptionId) {
        this.adminPin = adminPin;
        // The id is kept as a string because the API call takes it in that form.
        this.subscriptionId = String.valueOf(subscriptionId);
    }

    @Override
    public Call<SubscriptionOptionData> createCall(NukiApi api) {
        return api.getSubscriptionOption(subscriptionId, adminPin);
    }

    @Override
    public String toString() {
        // Only the subscription id goes into the text; the admin PIN is left out.
        return getClass().getSimpleName() + "{subscriptionId='" + subscriptionId + "'}";
    }
}
