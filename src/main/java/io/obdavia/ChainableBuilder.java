package io.obdavia;

/**
 * @param <C> The concrete implementation of this interface.
 */
public interface ChainableBuilder<C extends ChainableBuilder.Extended<C>> {
    /**
     * Returns C, the concrete builder type, so calls chain without casts.
     */
    C withName(String name);

    /**
     * @param <C> The concrete implementation of this interface.
     */
    interface Extended<C extends Extended<C>> extends ChainableBuilder<C> {
        C withOptions(QualityOfService options);
    }
}
