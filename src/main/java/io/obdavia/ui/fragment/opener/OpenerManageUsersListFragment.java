/*
 * Loads the opener's user list page by page through AuthorizationTask and passes a default-PIN
 * change to AdvancedConfigUpdater. requestEntries starts one task at a time and registers it as a
 * lifecycle observer. This fragment is the task's listener: onCount sets the total,
 * onEntryReceived adds each entry, and onFinished, onFailure and onBadPin each end the run by
 * unregistering the task. Every end path passes through unregisterUsersHandler, so no finished
 * task stays attached to the lifecycle.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.NukiDeviceApi;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.R;
import io.obdavia.AuthorizationOperation;
import io.obdavia.AuthorizationTask;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.BaseManageUsersListFragment;

/**
 * Opener users list. It loads entries with AuthorizationTask, which observes this
 * fragment's lifecycle while it is active.
 */
public class OpenerManageUsersListFragment
        extends BaseManageUsersListFragment
        implements AuthorizationOperation.AuthorizationsListener {

    public static final Logger log = TaggedLogger.getLogger(OpenerManageUsersListFragment.class, "ui");

    public NukiDeviceApi connection;

    /**
     * The task currently loading entries, or null between loads; at most one is attached to the
     * lifecycle at a time.
     */
    public AuthorizationTask usersHandler;

    public static OpenerManageUsersListFragment newInstance(
            int nukiId,
            int securityPin,
            byte role
    ) {
        OpenerManageUsersListFragment result = new OpenerManageUsersListFragment();
        result.setArguments(BaseManageUsersListFragment.createArguments(nukiId, securityPin, role));
        return result;
    }

    @Override
    public void requestEntries(Authorization nuki, short startId, int remaining, int loadIndex) {
        // A new request replaces any running task, so the old one is detached from the lifecycle
        // before the new one is created.
        if (usersHandler != null) {
            unregisterUsersHandler();
        }
        usersHandler = new AuthorizationTask(connection);
        // The task is added as an observer before the request starts, so it follows this
        // fragment's lifecycle for the whole load.
        getLifecycle().addObserver(usersHandler);
        usersHandler.requestAuthEntries(nuki, startId, remaining, loadIndex, this);
    }

    @Override
    public void updateDefaultPin(
            int newPin,
            final Runnable successHandler,
            final Runnable errorHandler,
            final PinResultCallback resultCallback
    ) {
        if (log.isDebugEnabled()) {
            log.debug("updating default pin");
        }

        // Success, timeout and failure go to three different handlers: only a failure reports
        // error and response codes, through resultCallback.
        new AdvancedConfigUpdater(requireActivity(), communicationEndpoint)
                .changePin(getNuki(), 0, newPin, new AdvancedConfigUpdater.Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        successHandler.run();
                    }

                    @Override
                    public void onTimeout() {
                        errorHandler.run();
                    }

                    @Override
                    public void onFailure(int errorCode, int responseCode) {
                        resultCallback.onPinEntered(errorCode, responseCode);
                    }
                });
    }

    @Override
    public int getAdminPinMode() {
        return 0;
    }

    @Override
    public int getAdapterLayout() {
        return R.string.text_opener_manage_users_list_header;
    }

    @Override
    public int getAdminPinMessage() {
        return R.string.text_dialog_default_opener_admin_pin_message;
    }

    /**
     * A bad PIN ends the load without calling onEntriesLoaded; handleRefreshFinished only ends the
     * refresh.
     */
    @Override
    public void onBadPin() {
        unregisterUsersHandler();
        handleRefreshFinished();
    }

    @Override
    public void onCount(int count) {
        setTotalCount(count);
    }

    @Override
    public void onEntryReceived(DeviceAuthEntry entry) {
        addEntry(entry);
    }

    @Override
    public void onFinished() {
        // The task is detached first, then the base class is told that all entries have arrived.
        unregisterUsersHandler();
        onEntriesLoaded();
    }

    @Override
    public void onFailure(int errorCode, int responseCode) {
        unregisterUsersHandler();
        onRequestError(errorCode, responseCode);
    }

    /**
     * Expects a registered task; calling this when usersHandler is already null passes null to
     * removeObserver.
     */
    public final void unregisterUsersHandler() {
        getLifecycle().removeObserver(usersHandler);
        usersHandler = null;
    }

}
