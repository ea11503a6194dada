/*
 * Holds keys created once on first access. Only primary is public, and derived comes from
 * secondary.
 */
package io.obdavia

object SharedDefaults {
    val primary: Keys.Key = Keys.Factory.create()
    private val secondary: Keys.Key = Keys.Factory.create()
    private val derived: Keys.Key = Keys.Factory.derive(secondary)
}
