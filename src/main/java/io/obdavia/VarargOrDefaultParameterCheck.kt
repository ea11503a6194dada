/*
 * Accepts a callable only if none of its value parameters has a default value or is a vararg. A
 * callable with no parameters passes at once, and description gives the failure message.
 */
package io.obdavia

object VarargOrDefaultParameterCheck : ParameterCheck {
    override val description: String = "should not have varargs or parameters with default values"

    override fun isValid(functionDescriptor: CallableDescriptor): Boolean {
        val parameters = functionDescriptor.valueParameters
        if (parameters.isEmpty()) {
            return true
        }

        val hasIllegalParameters = parameters.any { parameter ->
            ParameterDefaults.hasDefaultValue(parameter) || parameter.varargElementType != null
        }

        return !hasIllegalParameters
    }
}
