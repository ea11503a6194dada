/*
 * Interface for types that expose an AndroidX Lifecycle.
 */
package io.obdavia

import androidx.lifecycle.Lifecycle

interface LifecycleHolder {
    val lifecycle: Lifecycle
}
