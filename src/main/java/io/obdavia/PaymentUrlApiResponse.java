package io.obdavia;

/**
 * The web API's answer to a payment request: the subscription payment link (the body as plain text).
 */
public class PaymentUrlApiResponse extends ApiResponse4 {
    private final String url;

    public PaymentUrlApiResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url='" + url + "'}";
    }
}
