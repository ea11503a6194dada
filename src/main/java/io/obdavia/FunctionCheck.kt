/*
 * Sealed parameter checks, each pairing an error description with an isApplicable test on a Kc1
 * descriptor.
 */
package io.obdavia

sealed class FunctionCheck(override val description: String) : ParameterCheck {

    object MemberOrExtensionFunctionCheck :
        FunctionCheck("must be a member or an extension function") {

        override fun isApplicable(functionDescriptor: Kc1): Boolean {
            // Passes when either L() or O() returns non-null.
            return functionDescriptor.L() != null || functionDescriptor.O() != null
        }
    }

    object MemberFunctionCheck :
        FunctionCheck("must be a member function") {

        override fun isApplicable(functionDescriptor: Kc1): Boolean {
            // Stricter: only L() counts.
            return functionDescriptor.L() != null
        }
    }
}
