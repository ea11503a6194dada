/*
 * Combines value and composite encoding with access to a JSON configuration.
 */
package io.obdavia

import kotlinx.serialization.encoding.CompositeEncoder

interface DeviceContract :
    ValueEncoder,
    CompositeEncoder {
    val settings: JsonConfig
}
