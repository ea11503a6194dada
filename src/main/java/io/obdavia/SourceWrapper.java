package io.obdavia;

/**
 * Base wrapper class for other sources.
 *
 * @param <T> the upstream value type
 *     (downstream value type is determined by the subclass).
 */
public abstract class SourceWrapper<T, U> extends BaseSource<U> {

    /**
     * The upstream this wrapper reads from, fixed at construction.
     */
    public final UpstreamSource<T> source;

    public SourceWrapper(UpstreamSource<T> source) {
        this.source = source;
    }
}
