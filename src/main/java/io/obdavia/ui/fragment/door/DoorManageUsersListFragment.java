/*
 * Loads a door's users list page by page for the base list screen, and changes the device's
 * default admin PIN. Each requestEntries call drops any running fetch and starts a new
 * DoorManageUsersHandler that is registered as a lifecycle observer. That handler calls back into
 * this fragment: onCount and onEntry fill the list. The terminal callbacks onComplete, onBadPin
 * and onError each release the handler before passing the result on. The PIN change uses a
 * separate AdvancedConfigUpdater and does not touch the users handler.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.DoorService;
import io.obdavia.AdvancedConfigUpdater;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.handler.DoorManageUsersHandler;
import io.obdavia.ui.fragment.BaseManageUsersListFragment;

public class DoorManageUsersListFragment extends BaseManageUsersListFragment implements DoorManageUsersHandler.DoorUsersFetchCallback {

    public static final Logger log = TaggedLogger.getLogger(DoorManageUsersListFragment.class, "ui");

    public DoorService deviceContext;
    /**
     * Handler of the fetch in progress; it is registered as a lifecycle observer for as long as it
     * is set.
     */
    public DoorManageUsersHandler usersHandler;

    public static DoorManageUsersListFragment newInstance(int nukiId, int orderDate, byte sortType) {
        DoorManageUsersListFragment result = new DoorManageUsersListFragment();
        result.setArguments(createArguments(nukiId, orderDate, sortType));
        return result;
    }

    /**
     * Unregisters the handler from the fragment lifecycle before dropping the reference, so a
     * finished or replaced fetch gets no more lifecycle events.
     */
    public final void releaseUsersHandler() {
        getLifecycle().removeObserver(usersHandler);
        usersHandler = null;
    }

    @Override
    public int getAdminPinMode() {
        return 0;
    }

    @Override
    public int getAdminPinMessage() {
        return R.string.text_dialog_default_door_admin_pin_message;
    }

    @Override
    public int getAdapterLayout() {
        return R.string.text_door_manage_users_list_header;
    }

    @Override
    public void requestEntries(Authorization nuki, short count, int offset, int devicePin) {
        // An earlier fetch that is still running is abandoned, so only one handler observes the
        // lifecycle and delivers entries at a time.
        if (usersHandler != null) {
            releaseUsersHandler();
        }
        usersHandler = new DoorManageUsersHandler(deviceContext);
        getLifecycle().addObserver(usersHandler);
        usersHandler.fetchAuthEntries(nuki, count, offset, devicePin, this);
    }

    @Override
    public void updateDefaultPin(int devicePin, Runnable performOk, Runnable performCancel, PinResultCallback callback) {
        if (log.isDebugEnabled()) {
            log.debug("updating default pin");
        }
        // Built from the current context and the inherited communicationEndpoint for each PIN
        // change.
        AdvancedConfigUpdater configHandler = new AdvancedConfigUpdater(requireContext(), communicationEndpoint);
        // A success runs performOk, a wrong PIN runs performCancel, and any other failure passes
        // its error and sub code to the callback.
        configHandler.changePin(getNuki(), 0, devicePin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                performOk.run();
            }

            @Override
            public void onWrongPin(int error, int detail) {
                performCancel.run();
            }

            @Override
            public void onFailure(int errorCode, int subCode) {
                callback.onPinEntered(errorCode, subCode);
            }
        });
    }

    @Override
    public void onCount(int totalCount) {
        setTotalCount(totalCount);
    }

    @Override
    public void onEntry(AuthEntry entry) {
        addEntry(entry);
    }

    @Override
    public void onComplete() {
        // The handler is released before the base class is told loading finished, so a new request
        // started from there creates a fresh handler.
        releaseUsersHandler();
        onEntriesLoaded();
    }

    @Override
    public void onBadPin() {
        releaseUsersHandler();
        // A bad PIN ends the refresh without loading the entries.
        handleRefreshFinished();
    }

    @Override
    public void onError(int errorCode, int subCode) {
        releaseUsersHandler();
        onRequestError(errorCode, subCode);
    }
}
