/*
 * Pairs each feature with a fixed string value; the spellings mix hyphens and underscores, so
 * compare by value exactly as written.
 */
package io.obdavia

enum class FeatureKey(val value: String) {
    SET_LOCATION("set-location"),
    MANAGE_NOTIFICATIONS("manage-notifications"),
    BUY_SMART_DOOR("buy_smartdoor"),
    ENABLE_SMART_ACTIONS("enable-smart-actions"),
    SL4G_UPGRADE_PROGRAM("sl4g_upgrade_program"),
    TCP("tcp"),
    WELCOME_FLOW_D2C("welcomeflow-d2c"),
    WELCOME_FLOW_B2B("welcomeflow-b2b"),
    UPSELL_RMA("upsell-rma"),
    UPSELL_SHS("upsell-shs"),
    UPSELL_NPR("upsell-rma");
}
