/*
 * Extends BaseComponent with a method returning the component's ComponentDescriptor.
 */
package io.obdavia

interface DescribedComponent : BaseComponent {
    fun descriptor(): ComponentDescriptor
}
