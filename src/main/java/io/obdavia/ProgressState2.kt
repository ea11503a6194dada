/*
 * Three progress states: Default, Progress and Success.
 */
package io.obdavia

enum class ProgressState2 {
    Default, Progress, Success
}
