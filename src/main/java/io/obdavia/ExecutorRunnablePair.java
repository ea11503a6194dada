/*
 * Holds an Executor together with the Runnable meant to run on it, as two final fields.
 */
package io.obdavia;

import java.util.concurrent.Executor;

public final class ExecutorRunnablePair {
  public final Executor executor;

  public final Runnable runnable;

  public ExecutorRunnablePair(Executor executor, Runnable runnable, ConstructorTag tag) {
    this.executor = executor;
    this.runnable = runnable;
  }
}
