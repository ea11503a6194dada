package io.obdavia

import java.lang.reflect.AnnotatedElement

/**
 * A declaration that can be annotated.
 */
internal interface AnnotatedTarget : AnnotatedDescriptor {
    val annotations: List<JavaAnnotation>
    /**
     * The nullable result means no annotation matched fqName.
     */
    fun findAnnotation(fqName: FqName): JavaAnnotation?
    fun getJavaElement(): AnnotatedElement?
}
