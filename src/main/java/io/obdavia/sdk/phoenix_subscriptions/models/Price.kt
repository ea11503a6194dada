package io.obdavia.sdk.phoenix_subscriptions.models

/**
 * The price object in the "data" field of GetPriceResponseBody; nothing reads its fields yet.
 */
class Price
