/*
 * Three retention values, declared in the order RUNTIME, BINARY, SOURCE.
 */
package io.obdavia

enum class Retention2 {
    RUNTIME,
    BINARY,
    SOURCE,
}
