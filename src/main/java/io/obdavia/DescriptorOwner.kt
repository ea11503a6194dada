/*
 * Declares an AnnotatedParameter that exposes another as its owner, plus a sealed flag.
 */
package io.obdavia

interface DescriptorOwner : AnnotatedParameter {
    val owner: AnnotatedParameter
    val isSealed: Boolean
}
