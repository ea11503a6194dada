/*
 * Callback that receives a SingleEmitter for type T and may throw any exception.
 */
package io.obdavia;

import io.reactivex.SingleEmitter;

public interface ThrowingConsumer<T> {
    void accept(SingleEmitter<T> emitter) throws Exception;
}
