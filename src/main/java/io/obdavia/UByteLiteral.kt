/*
 * An unsigned byte constant whose type is looked up in the module, with an error type returned if
 * UByte is missing.
 */
package io.obdavia

class UByteLiteral(value: Byte) : UnsignedConstant<Byte>(value) {
	override fun getType(module: ModuleInfo): Item {
		val uByteClass = module.getClassReferenceAsTypeIfNotNull(BuiltinNames.ClassIds.uByte)
		if (uByteClass != null) {
			return uByteClass.returnType
		}

		return ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "UByte")
	}

	override fun toString(): String {
		// A negative byte prints as is, e.g. -1 gives "-1.toUByte()".
		return "${value.toInt()}.toUByte()"
	}
}
