/*
 * Loads door authorization entries through a RemoteKeypadCodesTask and feeds them into the list
 * base class. fetchEntries creates a task, registers it as a lifecycle observer and starts the
 * request with this fragment as listener. Entries and the total count arrive through callbacks. A
 * finish, failure or bad PIN callback unregisters the task before it updates paging, reports the
 * error or retries the load.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.Authorization;
import io.obdavia.DoorService;
import io.obdavia.AuthorizationOperation;
import io.obdavia.RemoteKeypadCodesTask;
import io.obdavia.StringIds;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorAuthorizationsListFragment extends HiltDoorAuthorizationsListBase
        implements AuthorizationOperation.AuthorizationsListener {
    public static final Logger logger = TaggedLogger.getLogger(DoorAuthorizationsListFragment.class, "ui");

    public DoorService doorService;

    public RemoteKeypadCodesTask listPresenter;

    /**
     * Must run while listPresenter is still set, because the task is removed from the lifecycle
     * before the reference is dropped.
     */
    public final void removePresenter() {
        getLifecycle().removeObserver(listPresenter);
        listPresenter = null;
    }

    @Override
    public void onFailure(int tid, int code) {
        removePresenter();
        handleError(tid, code);
    }

    @Override
    public void onCount(int totalCount) {
        setTotalCount(totalCount);
    }

    @Override
    public void onBadPin() {
        removePresenter();
        retryLoad();
    }

    @Override
    public void onFinished() {
        removePresenter();
        updatePaging();
    }

    @Override
    public void onEntryReceived(DeviceAuthEntry entry) {
        addEntry(entry);
    }

    @Override
    public int getRequiredPinLength() {
        return 0;
    }

    @Override
    public int getAdapterMode() {
        return StringIds.door_authorizations_mode_label;
    }

    @Override
    public int getConfirmTitleRes() {
        return StringIds.door_authorizations_confirm_title;
    }

    @Override
    public void fetchEntries(Authorization device, short limit, int tid, int from) {
        // A new task is built for each page request, and each terminal callback drops it again
        // through removePresenter().
        listPresenter = new RemoteKeypadCodesTask(doorService);
        getLifecycle().addObserver(listPresenter);
        listPresenter.requestAuthEntries(device, limit, tid, from, this);
    }
}
