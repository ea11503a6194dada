/*
 * Button kinds, each paired with the string identifier it stands for.
 */
package io.obdavia

enum class SmartButtonType(val value: String) {

    BUTTON_ACTIVATE_RMA("button-activate-rma"),
    BUTTON_START_SHS_TRIAL("button-start-free-shs-trial")
}
