package io.obdavia;

/**
 * The unit of a subscription's length (SubscriptionInfo's lengthAmount counts these); the server
 * names it as its duration unit.
 */
public enum SubscriptionLengthType {
    DAY,
    MONTH,
    YEAR
}
