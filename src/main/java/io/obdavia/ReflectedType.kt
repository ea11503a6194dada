package io.obdavia

/**
 * Reflective view of a type.
 */
public interface ReflectedType<T> : DeclarationContainer, Classifier, Annotated {
    /**
     * Whether this type is abstract.
     */
    public val isAbstract: Boolean

    /**
     * Whether [value] is an instance of this type.
     */
    public fun isInstance(value: Any?): Boolean

    /**
     * Whether this type is final.
     */
    public val isFinal: Boolean

    /**
     * The object instance of this type, if any.
     */
    public val objectInstance: T?

    /**
     * Whether this type is sealed.
     */
    public val isSealed: Boolean

    /**
     * The simple name of this type.
     */
    public val simpleName: String?

    /**
     * The qualified name of this type.
     */
    public val qualifiedName: String?

    /**
     * Whether this type is a data type.
     */
    public val isData: Boolean
}
