/*
 * Task that asks a bound update service for update information about one package, with the result
 * going to an UpdateInfoCallback tied to taskSource. If the remote call throws RemoteException,
 * the error is logged and taskSource fails with a RuntimeException that wraps it.
 */
package io.obdavia;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestUpdateInfoTask extends UpdateTask {
    public final UpdateManager manager;
    public final String packageName;
    public final TaskCompletionSource taskSource;

    public RequestUpdateInfoTask(UpdateManager updateManager, TaskCompletionSource taskCompletionSource, String str, TaskCompletionSource taskCompletionSource2) {
        // The first completion source goes to the UpdateTask base; taskSource is the one the
        // callback completes, or that fails here.
        super(taskCompletionSource);
        this.manager = updateManager;
        this.packageName = str;
        this.taskSource = taskCompletionSource2;
    }

    @Override
    public final void execute() {
        try {
            ((UpdateService) this.manager.serviceHolder.getService()).subscribe(UpdateManager.resolvePackageName(this.manager), UpdateManager.createRequestBundle(this.manager, this.packageName), new UpdateInfoCallback(this.manager, this.taskSource, this.packageName));
        } catch (RemoteException e) {
            UpdateManager.getLogger().error(e, "requestUpdateInfo(%s)", this.packageName);
            // trySetException does not throw if the task is already complete.
            this.taskSource.trySetException(new RuntimeException(e));
        }
    }
}
