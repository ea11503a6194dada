/*
 * A sealed base with no members, so its subclasses must share its package and module.
 */
package io.obdavia

sealed class DefaultsBase
