/*
 * Open subclass of BaseHolder that adds no members.
 */
package io.obdavia

open class ExtraHolder : BaseHolder()
