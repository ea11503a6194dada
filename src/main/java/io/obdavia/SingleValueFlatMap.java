/*
 * Turns a single value from source into an Observable: the value goes through mapper, the observer
 * is passed to the mapped result's a, and its b, onError and onComplete calls go unchanged to
 * downstream.
 */
package io.obdavia;

import io.reactivex.functions.Function;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleValueFlatMap<T, R> extends Observable<R> {

  public final Oz3<T> source;

  public final Function<? super T, ? extends RC2<? extends R>> mapper;

  public SingleValueFlatMap(
      Oz3<T> source, Function<? super T, ? extends RC2<? extends R>> mapper) {
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public void j0(dD2<? super R> s) {
    MappingObserver<T, R> parent = new MappingObserver<T, R>(s, mapper);
    s.a(parent);
    source.a(parent);
  }

  /**
   * As an AtomicReference to a Disposable, it holds one current disposable, swapped by Rp0.replace
   * in a and released by dispose.
   */
  public static final class MappingObserver<T, R> extends AtomicReference<Disposable>
      implements dD2<R>, Ez3<T>, Disposable {

    public final dD2<? super R> downstream;

    public final Function<? super T, ? extends RC2<? extends R>> mapper;

    public MappingObserver(
        dD2<? super R> actual,
        Function<? super T, ? extends RC2<? extends R>> mapper) {
      this.downstream = actual;
      this.mapper = mapper;
    }

    @Override
    public void onError(Throwable t) {
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onSuccess(T value) {
      RC2<? extends R> p;

      // Exceptions.throwIfFatal rethrows fatal JVM errors; any other throwable from mapper or
      // DB2.d goes to downstream.onError, and nothing is passed on to a mapped result.
      try {
        p =
            DB2.d(
                mapper.apply(value), "The mapper returned a null Publisher");
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        downstream.onError(ex);
        return;
      }

      p.a(this);
    }

    @Override
    public void b(R value) {
      downstream.b(value);
    }

    @Override
    public void a(Disposable s) {
      Rp0.replace(this, s);
    }

    @Override
    public boolean isDisposed() {
      return Rp0.isDisposed(get());
    }

    @Override
    public void dispose() {
      Rp0.dispose(this);
    }
  }
}
