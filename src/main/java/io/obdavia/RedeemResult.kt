package io.obdavia

/**
 * Outcome of redeeming a smart hosting activation code at the shop.
 */
enum class RedeemResult {
    SUCCESS,
    INVALID_CODE,
    GENERAL_ERROR
}
