package io.obdavia

/**
 * Holds the Nuki and Alexa codes.
 */
data class LinkCodes(
    var nukiCode: String? = null,
    var alexaCode: String? = null
) {
    /**
     * Prints under the label Codes rather than the class name.
     */
    override fun toString(): String {
        return "Codes(nukiCode=$nukiCode, alexaCode=$alexaCode)"
    }
}
