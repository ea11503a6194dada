/*
 * Runs a Callable and reports its outcome to a TaskCompletionSource, so the paired Task completes
 * with the returned value or with an exception. An MlKitException thrown by the callable is passed
 * on unchanged, and any other Exception is wrapped in a new MlKitException with the internal-error
 * message. Errors are not caught, so in that case the source is never completed.
 */
package io.obdavia;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;

import java.util.concurrent.Callable;

public final class CallableTaskRunner implements Runnable {

    public final Callable callable;
    public final TaskCompletionSource completionSource;

    public CallableTaskRunner(Callable callable, TaskCompletionSource taskCompletionSource) {
        this.callable = callable;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        Callable callable = this.callable;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        Object result;
        try {
            result = callable.call();
        } catch (MlKitException e) {
            taskCompletionSource.setException(e);
            return;
        } catch (Exception e) {
            taskCompletionSource.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e));
            return;
        }
        taskCompletionSource.setResult(result);
    }
}
