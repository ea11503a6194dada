/*
 * Represents a JVM member signature as a name plus descriptor, with a string form that differs for
 * methods and fields.
 */
package io.obdavia

internal sealed class JvmSignature {
    abstract val name: String
    abstract val descriptor: String

    abstract fun asString(): String

    override fun toString(): String = asString()

    data class Method(override val name: String, override val descriptor: String) : JvmSignature() {
        // Method("get", "()I") gives "get:()I".
        override fun asString(): String = "$name:$descriptor"
    }

    data class Field(override val name: String, override val descriptor: String) : JvmSignature() {
        /**
         * No separator here, so Field("x", "I") gives "xI".
         */
        override fun asString(): String = "$name$descriptor"
    }
}
