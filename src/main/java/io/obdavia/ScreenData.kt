/*
 * Declares an empty interface with no members of its own.
 */
package io.obdavia

interface ScreenData {
}
