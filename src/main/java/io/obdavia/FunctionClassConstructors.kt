package io.obdavia

internal class FunctionClassConstructors(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
        ClassConstructorsScope(storageManager, containingClass) {
    /**
     * Only Function and SuspendFunction kinds get one invoke constructor; SuspendFunction is built with
     * isSuspendFunction set to true. Every other kind yields an empty list.
     */
    override fun getConstructors(): List<CallableDescriptor> {
        val functionClass = containingDeclaration as FunctionClassDescriptor
        return when (functionClass.functionKind) {
            FunctionClassKind.Function -> listOf(FunctionInvokeDescriptor.Factory.create(functionClass, isSuspendFunction = false))
            FunctionClassKind.SuspendFunction -> listOf(FunctionInvokeDescriptor.Factory.create(functionClass, isSuspendFunction = true))
            else -> emptyList()
        }
    }
}
