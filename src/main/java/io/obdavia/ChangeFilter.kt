/*
 * A yes-or-no check over a pair of annotation contexts. The nested object returns true for every
 * pair.
 */
package io.obdavia

interface ChangeFilter {

    fun accept(what: AnnotationContext, from: AnnotationContext): Boolean

    object AcceptAllFilter : ChangeFilter {

        override fun accept(what: AnnotationContext, from: AnnotationContext): Boolean {
            return true
        }
    }
}
