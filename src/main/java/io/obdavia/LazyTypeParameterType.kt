/*
 * Star-projection type argument with out variance, whose type is built lazily from the type
 * parameter.
 */
package io.obdavia

import kotlin.LazyThreadSafetyMode

class LazyTypeParameterType(private val typeParameter: TypeParameter) :
    TypeProjectionBase() {
    /**
     * PUBLICATION lets createLazyType run on several threads at once, but every caller gets the
     * first stored value.
     */
    private val lazyType by lazy(LazyThreadSafetyMode.PUBLICATION) {
        createLazyType(typeParameter)
    }

    override fun isStarProjection(): Boolean = true

    override fun getProjectionKind(): Variance = Variance.OUT_VARIANCE

    override fun getType(): KotlinType = lazyType

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection = this
}
