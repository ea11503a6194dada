/*
 * Pairs a name with a work spec identifier as two read-only strings.
 */
package io.obdavia

class NamedWorkSpec(
    val name: String,
    val workSpecId: String
)
