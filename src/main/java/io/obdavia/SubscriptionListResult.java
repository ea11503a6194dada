/*
 * Holds a response's list of account subscriptions. It returns the list as stored and prints it in
 * toString as the simple class name followed by {subscriptions=...}.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AccountSubscriptionData;

import java.util.List;

public class SubscriptionListResult extends ApiResponse4 {
    private final List<AccountSubscriptionData> subscriptions;

    public SubscriptionListResult(List<AccountSubscriptionData> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<AccountSubscriptionData> getSubscriptions() {
        return subscriptions;
    }

    @Override
    public String toString() {
        // getSimpleName makes a subclass print its own name rather than this one.
        return this.getClass().getSimpleName() + "{subscriptions=" + this.subscriptions + '}';
    }
}
