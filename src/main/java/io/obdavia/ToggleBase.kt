package io.obdavia

/**
 * Base for routed operations that carry a single on/off flag.
 */
abstract class ToggleBase : RoutedOperation() {

    /**
     * Indicates if the feature is on or off.
     */
    var enabled: Boolean = false
}
