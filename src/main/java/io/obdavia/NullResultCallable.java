/*
 * A shared Maybe that completes at once with no value. call returns null, which RxJava's scalar
 * fusion treats as empty, in line with subscribeActual signalling only completion.
 */
package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class NullResultCallable extends Maybe<Object> implements ScalarCallable<Object>
{
	public static final Maybe<Object> INSTANCE = new NullResultCallable();

	@Override
	public Object call()
	{
		return null;
	}

	@Override
	public void subscribeActual(MaybeObserver<? super Object> observer)
	{
		EmptyDisposable.complete(observer);
	}
}
