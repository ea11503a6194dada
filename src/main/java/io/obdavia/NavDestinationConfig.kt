/*
 * Holds a navigation destination id with optional, mutable NavOptions and default argument Bundle.
 */
package io.obdavia

import android.os.Bundle
import androidx.navigation.NavOptions

public class NavDestinationConfig(
    internal val destinationId: Int,
    internal var navOptions: NavOptions? = null,
    internal var defaultArguments: Bundle? = null,
)
