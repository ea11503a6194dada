/*
 * Callback with four result methods. Each ignores its Bundle and calls release on the helper's
 * service connection with the stored TaskCompletionSource.
 */
package io.obdavia;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultCallback extends TaskCallbackBase {
    public final TaskHelper taskHelper;
    public final TaskCompletionSource taskSource;

    public TaskResultCallback(TaskHelper taskHelper, TaskCompletionSource taskSource) {
        this.taskHelper = taskHelper;
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Bundle bundle) throws RemoteException {
        // taskHelper.serviceConnection is read when a result arrives, not at construction, so it
        // must be set before any callback fires.
        this.taskHelper.serviceConnection.release(this.taskSource);
    }

    @Override
    public void onResponse(Bundle bundle) throws RemoteException {
        this.taskHelper.serviceConnection.release(this.taskSource);
    }

    @Override
    public void onReply(Bundle bundle) throws RemoteException {
        this.taskHelper.serviceConnection.release(this.taskSource);
    }

    @Override
    public final void onBundle(Bundle bundle) throws RemoteException {
        this.taskHelper.serviceConnection.release(this.taskSource);
    }
}
