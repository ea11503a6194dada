/*
 * Base for routable operations: an optional target, a label and a priority that defaults to
 * Int.MAX_VALUE.
 */
package io.obdavia

abstract class RoutedOperation : Routable {
    var target: RouteTarget? = null
    var label: String = ""
    var priority: Int = Int.MAX_VALUE
}
