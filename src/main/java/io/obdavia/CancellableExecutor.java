/*
 * Passes each command to a wrapped Executor and, when that executor rejects it with a
 * RuntimeException, settles the shared task before rethrowing. If cancellation was already
 * requested on the token, the source is cancelled; otherwise the exception is set on the
 * TaskCompletionSource.
 */
package io.obdavia;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancellableExecutor implements Executor {
  public final Executor executor;
  public final CancellationToken cancellationToken;
  public final CancellationTokenSource cancellationTokenSource;
  public final TaskCompletionSource taskCompletionSource;

  public CancellableExecutor(
      Executor executor,
      CancellationToken cancellationToken,
      CancellationTokenSource cancellationTokenSource,
      TaskCompletionSource taskCompletionSource) {
    this.executor = executor;
    this.cancellationToken = cancellationToken;
    this.cancellationTokenSource = cancellationTokenSource;
    this.taskCompletionSource = taskCompletionSource;
  }

  @Override
  public final void execute(final Runnable command) {
    try {
      executor.execute(command);
    } catch (RuntimeException re) {
      if (cancellationToken.isCancellationRequested()) {
        cancellationTokenSource.cancel();
      } else {
        taskCompletionSource.setException(re);
      }

      // Rethrows after the task has been settled, so the caller still sees the rejection and code
      // waiting on the task is not left hanging.
      throw re;
    }
  }
}
