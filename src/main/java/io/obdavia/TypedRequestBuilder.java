/*
 * Final subclass of BaseTransitionOptions that adds no state; equals also requires the other
 * object to be a TypedRequestBuilder.
 */
package io.obdavia;

public final class TypedRequestBuilder<TranscodeType>
        extends BaseTransitionOptions<TypedRequestBuilder<TranscodeType>, TranscodeType> {
    @Override
    public boolean equals(Object o) {
        return o instanceof TypedRequestBuilder<?> && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
