package io.obdavia

/**
 * A special type descriptor meant for marking types as enhanced for various annotation environments.
 */
object EnhancedTypeDescriptor : TypeDescriptor {
    /**
     * The return type is Nothing, so every getter below typechecks without supplying a value of
     * its own.
     */
    private fun unsupported(): Nothing =
        throw IllegalStateException("No methods should be called on this descriptor. Only its presence matters")

// Every accessor throws, since only the presence of this descriptor is meaningful
override val type: KotlinType
    get() = unsupported()
override val valueArguments: Map<ArgumentName, ConstantValue<*>>
    get() = unsupported()
override val source: SourceElement
    get() = unsupported()

    /**
     * This is the only member that does not throw, which keeps the descriptor safe to print and
     * log.
     */
    override fun toString(): String = "[EnhancedType]"
}
