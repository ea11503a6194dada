/*
 * Declares an extension turning an AnnotationList into ResolvedAnnotations, optionally scoped.
 */
package io.obdavia

interface AnnotationResolver {

    fun AnnotationList.toAttributes(
        annotationTarget: AnnotationTarget? = null,
        annotationContext: AnnotationContext? = null
    ): ResolvedAnnotations

}
