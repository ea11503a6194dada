/*
 * Declares three modes; @Keep stops code shrinking from removing or renaming the enum.
 */
package io.obdavia.setup.fragment

import androidx.annotation.Keep

@Keep
enum class SmartLockMode {
    UNKNOWN,
    PRIVATE,
    BUSINESS,
}
