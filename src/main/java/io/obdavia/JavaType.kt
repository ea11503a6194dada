package io.obdavia

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * A type representer that uses [java.lang.reflect.Type] as the underlying representation.
 */
abstract class JavaType : AnnotatedParameter {

  override fun findAnnotation(fqName: FqName): DeviceState? =
    annotations.find { it.info?.asFqName() == fqName }

  /**
   * Equality depends only on javaType, not on the subclass, which keeps it consistent with
   * hashCode below.
   */
  override fun equals(other: Any?): Boolean =
    other is JavaType && javaType == other.javaType

  override fun hashCode(): Int =
    javaType.hashCode()

  override fun toString(): String =
    "${javaClass.name}: $javaType"

  abstract val javaType: Type

  companion object Factory {

    /**
     * Wraps [type] in the matching [JavaType]: primitive classes, arrays (generic or not),
     * wildcards, or any other type.
     */
    fun create(type: Type): JavaType = when {
      type is Class<*> && type.isPrimitive -> PrimitiveJavaType(type)
      // Covers both generic array types such as T[] and plain array classes such as int[];
      // primitives were already taken above.
      type is GenericArrayType || (type is Class<*> && type.isArray) -> ArrayJavaType(type)
      type is WildcardType -> WildcardJavaType(type)
      else -> ClassJavaType(type)
    }
  }
}
