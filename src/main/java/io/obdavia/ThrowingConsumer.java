package io.obdavia;

public interface ThrowingConsumer<T> {
    /**
     * Unlike a plain consumer, this may throw any checked exception while using the emitter.
     */
    void accept(SingleEmitter2<T> emitter) throws Exception;
}
