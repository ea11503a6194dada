/*
 * Exception type built with no arguments, carrying no message or cause.
 */
package io.obdavia.integrity

class FallbackIntegrityCheckSuccess : Exception()
