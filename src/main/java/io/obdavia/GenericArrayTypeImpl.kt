/*
 * Represents an array type whose component can be any reflective Type, such as a parameterized
 * type, wherever a GenericArrayType is expected.
 */
package io.obdavia

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType {
    override fun getGenericComponentType(): Type = elementType
    override fun getTypeName(): String = "${elementType.typeName}[]"
    /**
     * Equality and hash use only the component type, so any GenericArrayType with an equal
     * component compares equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean = other is GenericArrayType && genericComponentType == other.genericComponentType
    override fun hashCode(): Int = genericComponentType.hashCode()
    override fun toString(): String = typeName
}
