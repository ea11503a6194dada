/*
 * Base class that keeps an informational-response callback and exposes it to Java as a plain
 * public field.
 */
package io.obdavia

abstract class InfoCallbackHolder(info: (InformationalResponse) -> Unit) {
    @JvmField
    val infoCallback: (InformationalResponse) -> Unit = info
}
