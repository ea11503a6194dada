/*
 * Sealed base of secure pairing screen data, each with its bottom button.
 */
package io.obdavia

sealed class SecurePairingScreenData(val securePairingBottomButton: ButtonData)
