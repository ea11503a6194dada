/*
 * Treats parameters as annotated descriptors, adding no members of its own.
 */
package io.obdavia

interface AnnotatedParameter : AnnotatedDescriptor
