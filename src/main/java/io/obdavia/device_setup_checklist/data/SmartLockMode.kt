/*
 * Lists the smart lock modes; @Keep keeps them through code shrinking.
 */
package io.obdavia.device_setup_checklist.data

import androidx.annotation.Keep

@Keep
enum class SmartLockMode {
    UNKNOWN,
    PRIVATE,
    BUSINESS
}
