/*
 * Re-exports the Navigation library's navOptions builder from this package.
 */
package io.obdavia

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

public fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions =
    androidx.navigation.navOptions(optionsBuilder)
