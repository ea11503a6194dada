/*
 * Completes a Play Core update task when the update service reports that an update finished.
 * onCompleteUpdate runs the base handling first, then reads the error code from the bundle. Zero
 * sets a null result; any other value fails the task with an InstallException that carries the
 * code.
 */
package io.obdavia;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.InstallException;

public final class CompleteUpdateCallback extends UpdateCallbackBase {
    public CompleteUpdateCallback(UpdateServiceClient serviceClient, TaskCompletionSource<Void> taskCompletionSource) {
        super(serviceClient, new TagLogger("OnCompleteUpdateCallback"), taskCompletionSource);
    }

    @Override
    public final void onCompleteUpdate(Bundle bundle) throws RemoteException {
        super.onCompleteUpdate(bundle);
        int errorCode = UpdateServiceClient.errorCodeOf(bundle);
        if (errorCode != 0) {
            // trySetException and trySetResult leave an already completed task as it is instead of
            // throwing.
            this.completionSource.trySetException(new InstallException(errorCode));
        } else {
            this.completionSource.trySetResult(null);
        }
    }
}
