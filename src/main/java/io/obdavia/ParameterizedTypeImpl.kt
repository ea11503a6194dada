/*
 * Implements reflection's ParameterizedType as a value built from a raw class, an optional owner
 * and an array copied from the argument list. The type name, equality and hash are all derived
 * from those three parts.
 */
package io.obdavia

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * [ParameterizedType] built from a raw type, an optional owner type and its type arguments.
 */
internal class ParameterizedTypeImpl(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArguments: List<Type>,
) : ParameterizedType {
    private val typeArgs: Array<Type> = typeArguments.toTypedArray()

    /**
     * Returns the internal array itself, not a copy.
     */
    override fun getActualTypeArguments(): Array<Type> = typeArgs

    override fun getRawType(): Type = rawType

    override fun getOwnerType(): Type? = ownerType

    /**
     * With owner Map, raw Map.Entry and arguments String and Integer, this yields
     * "java.util.Map$Entry<java.lang.String, java.lang.Integer>".
     */
    override fun getTypeName(): String {
        val sb = StringBuilder()
        if (ownerType != null) {
            sb.append(ownerType.typeName)
            sb.append("\$")
            sb.append(rawType.simpleName)
        } else {
            sb.append(rawType.typeName)
        }
        if (typeArgs.isNotEmpty()) {
            typeArgs.joinTo(sb, prefix = "<", postfix = ">", transform = { it.typeName })
        }
        return sb.toString()
    }

    /**
     * Accepts any ParameterizedType implementation and compares the raw type, the owner and the
     * argument contents.
     */
    override fun equals(other: Any?): Boolean = other is ParameterizedType &&
        rawType == other.rawType &&
        ownerType == other.ownerType &&
        typeArgs.contentEquals(other.actualTypeArguments)

    /**
     * XORs the three part hashes, with 0 standing in for a null owner.
     */
    override fun hashCode(): Int = rawType.hashCode() xor (ownerType?.hashCode() ?: 0) xor typeArgs.contentHashCode()

    override fun toString(): String = typeName
}
