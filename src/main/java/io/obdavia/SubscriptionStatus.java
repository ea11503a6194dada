package io.obdavia;

/**
 * Where a box subscription stands, as the server reports it ("deactivated", "active", "finished").
 * SubscriptionInfo parcels it by ordinal: keep the order.
 */
public enum SubscriptionStatus {
    DEACTIVATED,
    ACTIVATED,
    FINISHED
}
