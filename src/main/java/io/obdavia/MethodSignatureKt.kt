package io.obdavia

import java.lang.reflect.Method

// JVM-style signature: name, parameter descriptors in parentheses, return type descriptor
fun Method.getSignature(): String {
    val name = this.name
    // With no separator the descriptors are joined straight together, so parameters of int and
    // String give "(ILjava/lang/String;)".
    val parameters = this.parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")") { it.jvmDescriptor }
    val returnType = this.returnType.jvmDescriptor

    return "$name$parameters$returnType"
}
