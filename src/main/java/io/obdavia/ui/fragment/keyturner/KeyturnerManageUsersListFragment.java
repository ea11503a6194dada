/*
 * Loads the user list of a keyturner page by page through a short-lived
 * `KeyturnerManageUsersHandler`, and also changes the default admin pin through an
 * `AdminConfigHandler`. `requestEntries` replaces any running handler, registers the new one as a
 * lifecycle observer and starts the fetch with this fragment as callback. `onCount` and `onEntry`
 * then feed the base list. `onComplete`, `onBadPin` and `onError` each unregister and drop the
 * handler before telling the base class how the load ended.
 */
package io.obdavia.ui.fragment.keyturner;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.KeyturnerService;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.handler.KeyturnerManageUsersHandler;
import io.obdavia.ui.fragment.BaseManageUsersListFragment;

public class KeyturnerManageUsersListFragment extends BaseManageUsersListFragment implements KeyturnerManageUsersHandler.KeyturnerUsersFetchCallback {

    public static final Logger log = TaggedLogger.getLogger(KeyturnerManageUsersListFragment.class, "ui");

    /**
     * Service handed to every handler created by `requestEntries`.
     */
    public KeyturnerService nukiLock;

    /**
     * Non-null only while a fetch runs; it is cleared by the terminal callbacks.
     */
    public KeyturnerManageUsersHandler handler;

    public static KeyturnerManageUsersListFragment newInstance(int nukiId, int updateId, byte pinMode) {
        KeyturnerManageUsersListFragment fragment = new KeyturnerManageUsersListFragment();
        fragment.setArguments(createArguments(nukiId, updateId, pinMode));
        return fragment;
    }

    /**
     * Unregisters the handler from the lifecycle before dropping the reference. `requestEntries`
     * checks for null first, while the terminal callbacks call it directly.
     */
    public final void clearHandler() {
        getLifecycle().removeObserver(handler);
        handler = null;
    }

    @Override
    public void requestEntries(Authorization nukiDevice, short limit, int offset, int count) {
        // An unfinished earlier fetch is detached, so its handler stops being a lifecycle observer
        // before the replacement starts.
        if (handler != null) {
            clearHandler();
        }
        handler = new KeyturnerManageUsersHandler(nukiLock);
        getLifecycle().addObserver(handler);
        handler.fetchAuthEntries(nukiDevice, limit, offset, count, this);
    }

    @Override
    public void onComplete() {
        clearHandler();
        onEntriesLoaded();
    }

    @Override
    public void updateDefaultPin(int pin, final Runnable onSuccess, final Runnable onFailure, final PinResultCallback callback) {
        if (log.isInfoEnabled()) {
            log.info("updating default pin");
        }
        // Calibrates the device from `getNuki()` over `communicationEndpoint` with index 0 and the
        // new pin. Handler errors go to `callback.onPinEntered` with their code and class.
        new AdminConfigHandler(communicationEndpoint).calibrateDeviceWithValue(getNuki(), 0, pin, new AdminConfigHandler.CalibrationWithValueCallback() {
            @Override
            public void onCalibrated() {
                onSuccess.run();
            }

            @Override
            public void onSuccess() {
                onFailure.run();
            }

            @Override
            public void onError(int errorCode, int errorCodeClass) {
                callback.onPinEntered(errorCode, errorCodeClass);
            }
        });
    }

    @Override
    public void onBadPin() {
        // Ends the refresh without adding entries and without reporting an error.
        clearHandler();
        handleRefreshFinished();
    }

    @Override
    public void onError(int errorCode, int errorCodeClass) {
        clearHandler();
        onRequestError(errorCode, errorCodeClass);
    }

    @Override
    public void onCount(int count) {
        // Gives the base list the total number of entries reported by the device.
        setTotalCount(count);
    }

    @Override
    public void onEntry(AuthEntry authEntry) {
        addEntry(authEntry);
    }

    @Override
    public int getAdminPinMode() {
        // Fixed admin pin mode of 0 for this device type.
        return 0;
    }

    @Override
    public int getAdminPinMessage() {
        return R.string.text_dialog_default_admin_pin_message;
    }

    @Override
    public int getAdapterLayout() {
        return R.string.text_manage_users_list_header;
    }
}
