/*
 * Holds four versions of one type, together with a file path and a class identifier.
 */
package io.obdavia

data class IncompatibleVersionErrorData<T>(
    val actualVersion: T,
    val compilerVersion: T,
    val languageVersion: T,
    val expectedVersion: T,
    val filePath: String,
    val classId: LocaleCode,
)
