/*
 * Single-method contract mapping one TransformTarget to another.
 */
package io.obdavia

interface Transformer {
    fun transform(value: TransformTarget): TransformTarget
}
