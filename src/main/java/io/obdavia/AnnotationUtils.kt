/*
 * Reports whether an annotation class's qualified name is among this holder's arguments; other
 * classes yield false.
 */
package io.obdavia

fun AnnotationHolder.containsClassAnnotation(classDescriptor: ClassDescriptor): Boolean {
    if (AnnotationChecks.isAnnotationClass(classDescriptor)) {
        return arguments.contains(classDescriptor.fqNameOf?.value)
    }
    return false
}
