package io.obdavia

/**
 * What the in-home delivery start screen shows: the help text, the terms text and the link the
 * terms open, whether the terms switch is on and whether Join can be tapped.
 */
data class DeliveryStartState(
    val helpText: TextResource,
    val termsText: TextResource,
    val termsUrl: TextResource,
    val isTermsAccepted: Boolean,
    val isJoinEnabled: Boolean
)
