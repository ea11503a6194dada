package io.obdavia

/**
 * Computes the JVM method signature for the given class descriptor and JVM method descriptor.
 *
 * @receiver The type mapper used to map the types.
 * @param classDescriptor The descriptor of the class where the method is defined.
 * @param jvmDescriptor The JVM descriptor of the method.
 * @return The JVM method signature.
 */
fun TypeMapper.computeJvmMethodSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String =
    mapMethod(classDescriptor.internalName, jvmDescriptor)
