package io.obdavia

/**
 * Abstract base class for transforming [ResultValue] instances.
 */
public abstract class ResultMapper {
    /**
     * Transforms the given [ResultValue].
     * Subclasses must implement this to provide their specific transformation logic.
     *
     * **Inputs:**
     * - `result`: The [ResultValue] instance to be transformed.
     *
     * **Outputs:**
     * - A [ResultValue] instance, which is the transformed version of the input.
     *
     * @param result The [ResultValue] to process.
     * @return The transformed [ResultValue].
     */
    public abstract fun transform(result: ResultValue): ResultValue
}
