/*
 * A singleton LabeledOption whose getters always return the same default settings text and version
 * zero.
 */
package io.obdavia

object DefaultConfig : LabeledOption {
    private val version: Byte = 0
    val defaultSettings: TextResource = TextResource(ResourceIds.default_config_text)

    override fun getSettings(): TextResource {
        return defaultSettings
    }

    override fun getVersion(): Byte {
        return version
    }

}
