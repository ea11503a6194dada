/*
 * Annotation holding an array of names, kept for reading through reflection at runtime.
 */
package io.obdavia

@Target()
@Retention(AnnotationRetention.RUNTIME)
annotation class NamedValues(val names: Array<String>)
