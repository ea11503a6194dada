/*
 * Adds lookups that find a binary class by class id or by Java class element for a metadata
 * version and convert the hit to a class reader. Both return null when nothing is found.
 */
package io.obdavia

fun BinaryClassFinder.findMetadataByClassId(
    classId: ClassIdentifier,
    jvmMetadataVersion: MetadataVersion
): ClassReader? {
    return findByClassId(classId, jvmMetadataVersion)?.toBinaryClass()
}

fun BinaryClassFinder.findMetadataByJavaClass(
    javaClass: JavaClassElement,
    jvmMetadataVersion: MetadataVersion
): ClassReader? {
    return findByJavaClass(javaClass, jvmMetadataVersion)?.toBinaryClass()
}
