/*
 * An empty sealed root whose subclasses must stay in this package and module.
 */
package io.obdavia

internal sealed class BaseNodeHolder {
}
