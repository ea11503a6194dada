/*
 * Identifies members that override a builtin with a special JVM signature. Both lookups first
 * reject names outside specialNames. They then use OverrideLookup.firstOverridden to find an
 * overridden member whose computed JVM signature is in erasedSignatures. getBuiltinSignature then
 * maps that signature to its SignatureInfo.
 */
package io.obdavia

object BuiltinMethodsWithSpecialSignature : SpecialSignatures() {
	@JvmStatic
	fun findOverriddenBuiltin(functionDescriptor: FunctionDecl): FunctionDecl? {
		val name = functionDescriptor.name
		if (!isSpecialName(name)) {
			return null
		}
		val overridden = OverrideLookup.firstOverridden(functionDescriptor, false) {
			isSpecialBuiltin(it)
		}
		return overridden as FunctionDecl?
	}

	@JvmStatic
	fun getBuiltinSignature(descriptor: MemberDecl): SpecialSignatures.SignatureInfo? {
		val signatures = SpecialSignatures.Companion
		if (!signatures.specialNames().contains(descriptor.name)) {
			return null
		}
		// Unlike findOverriddenBuiltin, this predicate also requires a FunctionDecl; any miss,
		// including a null signature, yields null.
		val overridden = OverrideLookup.firstOverridden(descriptor, false) { it is FunctionDecl && isSpecialBuiltin(it) }
		if (overridden != null) {
			val signature = JvmSignatures.computeJvmSignature(overridden)
			if (signature != null) {
				return signatures.signatureInfoFor(signature)
			}
		}
		return null
	}

	private fun isSpecialBuiltin(descriptor: MemberDecl): Boolean {
		return CollectionJoiner.contains(SpecialSignatures.Companion.erasedSignatures(), JvmSignatures.computeJvmSignature(descriptor))
	}

	fun isSpecialName(name: SymbolName): Boolean {
		return SpecialSignatures.Companion.specialNames().contains(name)
	}
}
