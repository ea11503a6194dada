package io.obdavia.ui.fragment.opener;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationTask;
import io.obdavia.AuthorizationTask.AuthorizationTaskListener;
import io.obdavia.NukiDeviceApi;
import io.obdavia.LabelRes;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Lists authorization entries loaded page by page through an AuthorizationTask bound to this
 * fragment's lifecycle.
 */
public class OpenerAuthorizationsListFragment extends OpenerAuthorizationsHiltFragment implements AuthorizationTaskListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerAuthorizationsListFragment.class, "ui");
    public NukiDeviceApi deviceApi;
    public AuthorizationTask authorizationTask;

    @Override
    public int getRequiredPinLength() {
        return 0;
    }

    @Override
    public void onAuthEntry(DeviceAuthEntry entry) {
        addEntry(entry);
    }

    @Override
    public int getConfirmTitleRes() {
        return LabelRes.authorizationsConfirmTitle;
    }

    @Override
    public int getAdapterMode() {
        return LabelRes.authorizationsAdapterMode;
    }

    /**
     * The task is detached before handling, so a new load started from here gets a fresh task.
     */
    @Override
    public void onTaskUpdate(int processed, int total) {
        detachTask();
        handleError(processed, total);
    }

    @Override
    public void onTaskError(int errorCode) {
        setTotalCount(errorCode);
    }

    @Override
    public void onTaskCancelled() {
        detachTask();
        retryLoad();
    }

    @Override
    public void onTaskFinished() {
        detachTask();
        updatePaging();
    }

    /**
     * Each call creates a new task and registers it with the lifecycle before starting, so it is
     * tracked from its first callback.
     */
    @Override
    public void startTask(Authorization authorization, short sort, int page, int pageSize) {
        authorizationTask = new AuthorizationTask(deviceApi);
        getLifecycle().addObserver(authorizationTask);
        authorizationTask.start(authorization, sort, page, pageSize, this);
    }

    private void detachTask() {
        // Unregisters the current task and drops the reference; every terminal callback that ends
        // the task calls this first.
        getLifecycle().removeObserver(authorizationTask);
        authorizationTask = null;
    }
}
