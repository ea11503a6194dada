/*
 * Declares an open subclass of ContainerNode that adds no members of its own.
 */
package io.obdavia

open class ContainerBase : ContainerNode()
