/*
 * Mutable Int holder whose toString shows the value and hex hash code.
 */
package io.obdavia

public class IntHolder4(public var element: Int = 0) {
    override fun toString(): String = "IntRef(element = $element)@" + hashCode().toString(16)
}
