/*
 * Pairs a key with a callback. toString shows the key and the callback's hash code.
 */
package io.obdavia

class LambdaAction(val key: String, val block: () -> Unit) : BaseAction {
    override fun toString(): String = "LambdaAction($key, ${block.hashCode()})"
}
