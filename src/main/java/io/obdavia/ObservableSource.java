/*
 * Exposes a stream of values of type T as an RxJava Observable.
 */
package io.obdavia;

import io.reactivex.Observable;

public interface ObservableSource<T> {
    Observable<T> observe();
}
