/*
 * Contract for a request that yields a T. It runs through execute, or is enqueued with a priority
 * and a callback that receives either the result or an exception.
 */
package io.obdavia;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface RequestCall<T> {

  interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
  }

  DataSource getRequestSpec();

  Class<T> getResultType();

  void execute();

  void enqueue(Priority executor, ResponseCallback<? super T> callback);

  void cancel();
}
