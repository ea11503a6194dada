/*
 * Declares a source that produces its values as an RxJava Observable.
 */
package io.obdavia;

import io.reactivex.Observable;

public interface Producer<T> {
    Observable<T> produce();
}
