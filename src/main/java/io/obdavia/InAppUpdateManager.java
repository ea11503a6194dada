/*
 * Wraps an update service for this app's own package. Update-info and completion requests pass the
 * context's package name to the service and return its tasks, and listeners go into the registry.
 * Starting a flow launches the intent sender taken from the update info through a starter the
 * caller supplies. An UpdateInfo can start a flow at most once, because it is marked consumed
 * before the launch.
 */
package io.obdavia;

import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public final class InAppUpdateManager implements AppUpdateController {
    public final Context context;
    public final ListenerRegistry listenerRegistry;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final UpdateService appUpdateManager;

    public InAppUpdateManager(UpdateService appUpdateManager, ListenerRegistry listenerRegistry, Context context) {
        this.appUpdateManager = appUpdateManager;
        this.listenerRegistry = listenerRegistry;
        this.context = context;
    }

    @Override
    public final synchronized void registerListener(InstallStateListener listener) {
        this.listenerRegistry.register(listener);
    }

    @Override
    public final boolean startUpdateFlow(UpdateInfo updateInfo, int updateType, ResultStarter starter, int requestCode) throws IntentSender.SendIntentException {
        // The integer update type is wrapped into UpdateOptions before the shared start path runs.
        return startUpdateFlowForResult(updateInfo, starter, UpdateOptions.of(updateType), requestCode);
    }

    @Override
    public final Task<Void> requestCompleteUpdate() {
        return this.appUpdateManager.completeUpdate(this.context.getPackageName());
    }

    @Override
    public final Task<UpdateInfo> requestAppUpdateInfo() {
        return this.appUpdateManager.requestUpdateInfo(this.context.getPackageName());
    }

    // Starts the update flow only if the update type is allowed and the info was not used before.
    public final boolean startUpdateFlowForResult(UpdateInfo updateInfo, ResultStarter starter, UpdateOptions options, int requestCode) throws IntentSender.SendIntentException {
        // Null arguments, a disallowed update type or already used info return false with no side
        // effects.
        if (updateInfo == null || starter == null || options == null || !updateInfo.isAllowed(options) || updateInfo.isConsumed()) {
            return false;
        }
        // The info is marked consumed before launching. If the launch throws SendIntentException,
        // the info stays consumed and a retry with the same info returns false.
        updateInfo.setConsumed();
        starter.startIntentSenderForResult(updateInfo.intentFor(options).getIntentSender(), requestCode, null, 0, 0, 0, null);
        return true;
    }
}
