/*
 * Its private constructor and empty body allow no subclass or instance.
 */
package io.obdavia

abstract class NonInstantiable2 private constructor()
