/*
 * One-argument function type whose apply may throw the exception type given as the third
 * parameter.
 */
package io.obdavia;

public interface ThrowingFunction2<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput val)throws TException;
}
