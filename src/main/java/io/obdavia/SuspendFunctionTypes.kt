/*
 * Rewrites a suspend function type as an ordinary function type, in the form the runtime uses. A
 * descriptor for a Continuation-like interface is built once. It lives in the coroutines package
 * of the error module, is abstract and public, and has a single contravariant type parameter T.
 * The conversion appends a continuation of the return type as the last parameter and makes the
 * result nullable Any.
 */
package io.obdavia

private val suspendFunctionClassDescriptor =
    SimpleClassDescriptor(
        EmptyPackageFragment(ErrorDescriptors.errorModule, BuiltinNames.COROUTINES_PACKAGE_FQ_NAME),
        ClassKind.INTERFACE,
        false,
        false,
        BuiltinNames.CONTINUATION_INTERFACE_FQ_NAME.shortName(),
        SourceElement.NO_SOURCE,
        StorageManagers.NO_LOCKS
    )
        .also { descriptor ->
            descriptor.setModality(Modality.ABSTRACT)
            descriptor.setVisibility(Visibilities.PUBLIC)
            descriptor.setTypeParameters(
                listOf(
                    TypeParameterFactory.createWithDefaultBound(
                        descriptor,
                        AnnotationList.EMPTY,
                        false,
                        Variance.IN_VARIANCE,
                        SimpleName.identifier("T"),
                        0,
                        StorageManagers.NO_LOCKS
                    )
                )
            )
            // Builds the type constructor that createSuspendFunctionType reads when it forms the
            // continuation parameter type.
            descriptor.createTypeConstructor()
        }

internal fun createSuspendFunctionType(
    suspendFunType: Item
): Credentials {
    suspendFunType.isSuspendFunctionType()

    val builtIns = suspendFunType.builtIns
    val annotations = suspendFunType.annotations
    val receiverType = suspendFunType.getReceiverType()
    val contextReceiverTypes = suspendFunType.getContextReceiverTypes()
    // The value parameter types, followed by the continuation of the return type
    val parameterTypes = suspendFunType.getValueParameterTypes().map { it.type } +
        TypeFactory.simpleType(
            TypeAttributeSet.EMPTY,
            suspendFunctionClassDescriptor.typeConstructor,
            listOf(suspendFunType.getReturnType().asTypeProjection()),
            false
        )

    // Receiver, context receivers and annotations carry over unchanged, and the original
    // nullability is reapplied. For example, suspend (Int) -> String becomes (Int,
    // Continuation<String>) -> Any?.
    return createFunctionType(
        builtIns,
        annotations,
        receiverType,
        contextReceiverTypes,
        parameterTypes,
        null,
        suspendFunType.builtIns.nullableAnyType
    ).withNullability2(suspendFunType.isMarkedNullable())
}
