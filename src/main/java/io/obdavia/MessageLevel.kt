/*
 * Declares two message levels, INFO and ERROR, with no extra data.
 */
package io.obdavia

enum class MessageLevel {
    INFO, ERROR,
}
