/*
 * A sealed value state with the singleton UnsetValueObject as one of its cases.
 */
package io.obdavia

internal sealed class UnsetValue : ValueState() {
    object UnsetValueObject : UnsetValue()
}
