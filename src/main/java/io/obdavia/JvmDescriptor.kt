package io.obdavia

/**
 * The JVM type descriptor of this class: a primitive's letter, "[" before an array's component
 * descriptor, else "L", the binary name with slashes, and ";".
 */
val Class<*>.jvmDescriptor: String
    get() = when {
        isArray -> "[" + componentType.jvmDescriptor
        this == Void.TYPE -> "V"
        this == java.lang.Boolean.TYPE -> "Z"
        this == java.lang.Byte.TYPE -> "B"
        this == java.lang.Character.TYPE -> "C"
        this == java.lang.Short.TYPE -> "S"
        this == java.lang.Integer.TYPE -> "I"
        this == java.lang.Long.TYPE -> "J"
        this == java.lang.Float.TYPE -> "F"
        this == java.lang.Double.TYPE -> "D"
        else -> "L" + name.replace('.', '/') + ";"
    }
