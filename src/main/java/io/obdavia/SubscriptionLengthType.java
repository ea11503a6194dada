package io.obdavia;

/**
 * The unit of a box subscription's duration ("d", "m" or "y" after the count). SubscriptionInfo
 * parcels it by ordinal: keep the order.
 */
public enum SubscriptionLengthType {
    DAY,
    MONTH,
    YEAR
}
