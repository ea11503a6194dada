/*
 * Abstract type value that renders itself for debugging and requires substitution and nullability
 * variants returning Credentials. For example, an annotation rendered as X on a nullable List with
 * argument Int prints "[X] List<Int>?".
 */
package io.obdavia

abstract class Credentials : KotlinTypeBase(), DeviceMessageSink, EmptyMarker5 {
    override fun toString() =
        buildString {
            for (annotation in annotations) {
                append("[", AnnotationRenderer.DEBUG.renderAnnotation(annotation), "] ")
            }
            append(typeConstructor)
            if (arguments.isNotEmpty()) {
                arguments.joinTo(this, separator = ", ", prefix = "<", postfix = ">")
            }
            if (isMarkedNullable) {
                append("?")
            }
        }

    abstract fun withSubstitution2(substitutor: ResolvedAnnotations): Credentials
    abstract fun withNullability2(nullable: Boolean): Credentials
}
