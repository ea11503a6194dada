/*
 * Lists the opener's authorizations by running one AuthorizationTask per requested page and
 * reacting to its listener callbacks. fetchEntries creates the task and ties it to the fragment
 * lifecycle. Entries and the total count arrive through onEntryReceived and onCount. Each of
 * onFinished, onFailure and onBadPin first detaches the task, then updates paging, reports the
 * error or retries the load.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationTask;
import io.obdavia.AuthorizationOperation;
import io.obdavia.NukiDeviceApi;
import io.obdavia.LabelRes;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerAuthorizationsListFragment extends OpenerAuthorizationsHiltFragment implements AuthorizationOperation.AuthorizationsListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerAuthorizationsListFragment.class, "ui");
    public NukiDeviceApi deviceApi;
    public AuthorizationTask authorizationTask;

    @Override
    public int getRequiredPinLength() {
        return 0;
    }

    @Override
    public void onEntryReceived(DeviceAuthEntry entry) {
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

    @Override
    public void onFailure(int processed, int total) {
        detachTask();
        handleError(processed, total);
    }

    @Override
    public void onCount(int errorCode) {
        // The value named errorCode is passed on as the total count.
        setTotalCount(errorCode);
    }

    @Override
    public void onBadPin() {
        detachTask();
        retryLoad();
    }

    @Override
    public void onFinished() {
        detachTask();
        updatePaging();
    }

    @Override
    public void fetchEntries(Authorization authorization, short sort, int page, int pageSize) {
        authorizationTask = new AuthorizationTask(deviceApi);
        // Registered as an observer so the task follows the fragment's lifecycle until detachTask
        // removes it.
        getLifecycle().addObserver(authorizationTask);
        authorizationTask.requestAuthEntries(authorization, sort, page, pageSize, this);
    }

    private void detachTask() {
        // The observer is removed before the field is cleared, because once it is null the task
        // can no longer be reached.
        getLifecycle().removeObserver(authorizationTask);
        authorizationTask = null;
    }
}
