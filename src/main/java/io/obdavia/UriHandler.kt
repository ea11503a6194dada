/*
 * Single-method contract for opening a URI given as a string.
 */
package io.obdavia

interface UriHandler {
    fun openUri(uri: String)
}
