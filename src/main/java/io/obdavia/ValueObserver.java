/*
 * Callback interface with separate hooks for each value, for completion and for errors.
 */
package io.obdavia;

public interface ValueObserver<T>
{
	void onNext(T t);

	void onComplete();

	void onError(Throwable t);
}
