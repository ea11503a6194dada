package io.obdavia

/**
 * A class id: the package it lives in and its name relative to that package.
 */
data class LocaleCode(val packageName: String, val relativeName: String) {

    fun asString(): String = if (packageName.isEmpty()) relativeName else "$packageName.$relativeName"

    override fun toString(): String = asString()

    companion object {
        /** Splits a dotted top-level name at its last dot into package and class name. */
        @JvmStatic
        fun topLevel(fqName: String): LocaleCode {
            val dot = fqName.lastIndexOf('.')
            return if (dot < 0) LocaleCode("", fqName) else LocaleCode(fqName.substring(0, dot), fqName.substring(dot + 1))
        }

        @JvmStatic
        fun fromString(packageName: String, relativeName: String): LocaleCode = LocaleCode(packageName, relativeName)
    }
}
