/*
 * Declares an open class that adds nothing to BaseComponent and can be subclassed.
 */
package io.obdavia

public open class ExtendedBase : BaseComponent()
