/*
 * Completable that calls its supplier again on every subscription and subscribes the observer to
 * whatever source that call returns.
 */
package io.obdavia;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import java.util.concurrent.Callable;

public final class CompletableDefer extends Completable
{
	public final Callable<? extends CompletableSource> completableSupplier;


	public CompletableDefer(Callable<? extends CompletableSource> completableSupplier)
	{
		this.completableSupplier = completableSupplier;
	}


	@Override
	public void subscribeActual(CompletableObserver observer)
	{
		CompletableSource c;

		try
		{
			// A throw from the supplier, or a null result, becomes onError on the observer; fatal
			// errors are rethrown instead of being reported.
			c = ObjectHelper.requireNonNull(completableSupplier.call(), "The completableSupplier returned a null CompletableSource");
		}
		catch(Throwable e)
		{
			Exceptions.throwIfFatal(e);
			// The observer receives an empty disposable followed by the error, and no source is
			// subscribed.
			EmptyDisposable.error(e, observer);
			return;
		}

		c.subscribe(observer);
	}
}
