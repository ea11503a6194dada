package io.obdavia;

import retrofit2.Call;

/**
 * Activates one of the account's subscriptions over the web API; the answer has no body.
 */
public class NoContentRequest extends ApiRequest<Object> {
    private final int adminPin;
    private final String subscriptionId;

    public NoContentRequest(int adminPin, String subscriptionId) {
        this.adminPin = adminPin;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        return api.activateSubscription(subscriptionId, adminPin);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{subscriptionId='" + subscriptionId + "'}";
    }
}
