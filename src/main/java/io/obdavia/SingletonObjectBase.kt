/*
 * A closed set of two singleton variants whose text form is the simple class name.
 */
package io.obdavia

sealed class SingletonObjectBase {

  object DefaultVariant : SingletonObjectBase()

  object AltVariant : SingletonObjectBase()

  /**
   * Derived from the name, so equal variants hash alike and the hash does not depend on object
   * identity.
   */
  override fun hashCode(): Int = toString().hashCode()

  override fun toString(): String = this::class.simpleName!!
}
