/*
 * Update task that, when run, calls unsubscribe on the update service held by the manager. It
 * passes the package name, a fresh bundle and a callback bound to the completion source. A
 * RemoteException from that call is logged with the tag and turned into a failed completion
 * source.
 */
package io.obdavia;

import com.google.android.play.core.appupdate.AppUpdateManager;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CompleteUpdateCall extends UpdateTask {

    /**
     * The AppUpdateManager instance.
     */
    public final AppUpdateManager manager;

    /**
     * Callback to inform the caller of the completion of the update.
     */
    public final TaskCompletionSource completionSource;

    /**
     * Unique task tag.
     */
    public final String tag;

    public CompleteUpdateCall(AppUpdateManager manager,
                              TaskCompletionSource taskSource,
                              TaskCompletionSource completionSource,
                              String tag) {
        // taskSource goes to the UpdateTask base, while completionSource is kept here for the
        // callback and the error path.
        super(taskSource);
        this.manager = manager;
        this.completionSource = completionSource;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            ((AppUpdateService) manager.serviceHolder.getService()).unsubscribe(
                    AppUpdateManager.getPackageName(manager), AppUpdateManager.createBundle(),
                    new CompleteUpdateCallback(manager, completionSource));
        } catch (RemoteException e) {
            AppUpdateManager.getLogger().error(e, "completeUpdate(%s)", tag);
            // trySetException does not throw if the source has already been completed.
            completionSource.trySetException(new RuntimeException(e));
        }
    }
}
