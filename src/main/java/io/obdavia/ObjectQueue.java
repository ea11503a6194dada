/*
 * Narrows RxJava's SimpleQueue so that poll declares no checked exception.
 */
package io.obdavia;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface ObjectQueue<T> extends SimpleQueue<T> {
  @Override
  T poll();
}
