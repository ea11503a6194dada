/*
 * RxJava 3 SimpleQueue extended with a requestFusion call that takes an int and returns an int.
 */
package io.obdavia;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface FusionRequester<T> extends SimpleQueue<T>  {
    int requestFusion(int fusionId);
}
