/*
 * Empty abstract class that can be subclassed but never constructed directly.
 */
package io.obdavia

abstract class NonInstantiable
