/*
 * Lists three choices for what happens when a buffer is full.
 */
package io.obdavia

public enum class BufferOverflowMode {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST,
}
