/*
 * Abstract class with no members that serves only as a base type.
 */
package io.obdavia

abstract class AbstractPlaceholder
