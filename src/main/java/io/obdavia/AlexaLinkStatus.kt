/*
 * Serializable holder of account-linking state: three URLs, two code-and-origin pairs, a connected
 * flag and an integer id, each defaulting to empty, false or zero.
 */
package io.obdavia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.obdavia.alexa.model.AlexaLinkStatus")
data class AlexaLinkStatus(
    var alexaAppUrl: String = "",
    var lwaFallbackUrl: String = "",
    var nukiAuthUrl: String = "",
    var alexaHomeConnected: Boolean = false,
    var alexaCode: String = "",
    var alexaOrigin: String = "",
    var nukiCode: String = "",
    var nukiOrigin: String = "",
    var nukiId: Int = 0,
)
