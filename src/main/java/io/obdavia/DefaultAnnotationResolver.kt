/*
 * Wraps the whole annotation list in one AnnotationsHolder; an empty list yields
 * ResolvedAnnotations.empty(), and target and context are ignored.
 */
package io.obdavia

object DefaultAnnotationResolver : AnnotationResolver {

    override fun resolve(
        annotations: AnnotationList,
        target: AnnotationTarget?,
        context: AnnotationContext?
    ): ResolvedAnnotations {
        if (annotations.isEmpty()) {
            return ResolvedAnnotations.empty()
        }

        return ResolvedAnnotations.create(
            listOf(AnnotationsHolder(annotations))
        )
    }
}
