/*
 * Converts SmartLockMode to and from its ordinal; an out-of-range value makes fromOrdinal throw.
 */
package io.obdavia

import io.obdavia.device_setup_checklist.data.SmartLockMode

class SmartLockModeMapper {

    fun fromOrdinal(value: Int): SmartLockMode {
        return SmartLockMode.values()[value]
    }

    fun toOrdinal(value: SmartLockMode): Int {
        return value.ordinal
    }
}
