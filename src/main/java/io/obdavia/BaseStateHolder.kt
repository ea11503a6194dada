/*
 * Sealed base for state holders that passes true to StateBase's constructor.
 */
package io.obdavia

public sealed class BaseStateHolder : StateBase(true)
