package io.obdavia;

import retrofit2.Call;

/**
 * Asks the web API to pay the subscription; the answer is the payment link as text.
 */
public class PaymentUrlApiRequest extends ApiRequest<String> {
    private final int adminPin;

    public PaymentUrlApiRequest(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public Call<String> createCall(NukiApi api) {
        return api.paySubscription(adminPin);
    }
}
