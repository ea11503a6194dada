/*
 * Declares three named input modes; the enum carries no fields or logic.
 */
package io.obdavia

enum class InputMode {
    Default, UserInput, PreventUserInput,
}
