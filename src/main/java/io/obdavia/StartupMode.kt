/*
 * Lists the two startup modes, DEFAULT and SETUP.
 */
package io.obdavia

enum class StartupMode {
    DEFAULT,
    SETUP
}
