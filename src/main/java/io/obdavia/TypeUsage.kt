/*
 * Immutable set of flags describing how a type is used, with optional linked usages that getBound
 * follows by variance. The companion presets mostly use DEFAULT or NULLABLE as their fallback.
 * Because inBound and invariantBound default to the fallback, every variance resolves to that same
 * usage unless they are given separately, and a usage with no links resolves to itself.
 */
package io.obdavia

import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeUsage(
    val isRaw: Boolean = true,
    val isForAnnotation: Boolean = true,
    val isFlexible: Boolean = false,
    private val isFromJava: Boolean = false,
    private val isCovariantInner: Boolean = false,
    private val fallbackUsage: TypeUsage? = null,
    val isDefinitelyNotNull: Boolean = true,
    private val inBound: TypeUsage? = fallbackUsage,
    private val invariantBound: TypeUsage? = fallbackUsage,
    val isNullable: Boolean = false
) {
    companion object {
        val DEFAULT = TypeUsage()
        val NULLABLE = TypeUsage(isNullable = true)
        val RAW = TypeUsage(isForAnnotation = true)
        val NOT_NULL = TypeUsage(isRaw = false, isForAnnotation = false, fallbackUsage = DEFAULT)
        val NULLABLE_NOT_NULL = TypeUsage(
            isRaw = false,
            isForAnnotation = false,
            fallbackUsage = NULLABLE,
            isNullable = true
        )
        val RAW_ANNOTATION = TypeUsage(
            isRaw = false,
            isForAnnotation = true,
            fallbackUsage = DEFAULT
        )
        val FROM_JAVA = TypeUsage(isFromJava = true, fallbackUsage = DEFAULT)
        val FROM_JAVA_NOT_NULL = TypeUsage(
            isFromJava = true,
            isDefinitelyNotNull = false,
            fallbackUsage = DEFAULT
        )
        val COVARIANT_INNER = TypeUsage(
            isRaw = false,
            isForAnnotation = false,
            isFlexible = true,
            fallbackUsage = DEFAULT
        )
    }

    /**
     * When the isRaw argument is true and this usage is flexible, it stays put. Otherwise NOT_NULL
     * with OUT_VARIANCE, for example, returns DEFAULT, while DEFAULT returns itself because all
     * its links are null.
     */
    fun getBound(effectiveVariance: Variance, isRaw: Boolean): TypeUsage {
        if (isRaw && isFlexible) return this

        return when (effectiveVariance) {
            Variance.INVARIANT -> invariantBound
            Variance.IN_VARIANCE -> inBound
            else -> fallbackUsage
        } ?: this
    }

    /**
     * Copies every field but forces isForAnnotation to true and isNullable to false.
     */
    fun makeForAnnotation(): TypeUsage = TypeUsage(
        isRaw = isRaw,
        isForAnnotation = true,
        isFlexible = isFlexible,
        isFromJava = isFromJava,
        isCovariantInner = isCovariantInner,
        fallbackUsage = fallbackUsage,
        isDefinitelyNotNull = isDefinitelyNotNull,
        inBound = inBound,
        invariantBound = invariantBound,
        isNullable = false
    )
}
