/*
 * Type descriptor that can copy itself or be rebuilt with new type arguments.
 */
package io.obdavia

internal interface StepperNode : TypeDescriptor {

    fun copy(): StepperNode

    fun withArguments(arguments: TypeArguments): StepperNode
}
