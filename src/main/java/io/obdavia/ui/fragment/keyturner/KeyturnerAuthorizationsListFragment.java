/*
 * Lists a device's authorization entries page by page, feeding them into the paging and error
 * handling it inherits. Each fetchEntries call creates a new AuthorizationOperation, registers it
 * as a lifecycle observer and asks it for one page at the given limit and offset. The operation
 * reports back through the listener callbacks: entries are added one at a time and the total count
 * is passed on. On finish, failure or a bad PIN, the operation is first detached and then paging,
 * error handling or a retry follows.
 */
package io.obdavia.ui.fragment.keyturner;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationOperation;
import io.obdavia.KeyturnerService;
import io.obdavia.StringIds;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerAuthorizationsListFragment extends Hilt_KeyturnerAuthorizationsListFragment implements AuthorizationOperation.AuthorizationsListener {
    public static final Logger log = TaggedLogger.getLogger(KeyturnerAuthorizationsListFragment.class, "ui");

    public KeyturnerService keyturnerService;
    public AuthorizationOperation authorizationsPresenter;

    /**
     * Removes the operation from the lifecycle and clears the field, so it gets no more lifecycle
     * events and the next fetch starts a new one.
     */
    private void unregisterPresenter() {
        getLifecycle().removeObserver(this.authorizationsPresenter);
        this.authorizationsPresenter = null;
    }

    @Override
    public void onFailure(int errorCode, int errorType) {
        // The operation is detached before the error is handled, so a retry started from the error
        // path begins with no operation registered.
        unregisterPresenter();
        handleError(errorCode, errorType);
    }

    @Override
    public void onCount(int state) {
        setTotalCount(state);
    }

    @Override
    public void onFinished() {
        // The operation is detached first, and only then does updatePaging decide whether another
        // page is fetched.
        unregisterPresenter();
        updatePaging();
    }

    @Override
    public void onBadPin() {
        unregisterPresenter();
        // The presenter is gone, so retryLoad() can start a fresh one once the PIN is entered.
        retryLoad();
    }

    @Override
    public void fetchEntries(Authorization authorization, short adminPinCode, int limit, int offset) {
        // Each page gets its own operation, and the field always points at the most recent one.
        this.authorizationsPresenter = new AuthorizationOperation(this.keyturnerService);
        getLifecycle().addObserver(this.authorizationsPresenter);
        this.authorizationsPresenter.requestAuthEntries(authorization, adminPinCode, limit, offset, this);
    }

    @Override
    public int getRequiredPinLength() {
        return 0;
    }

    @Override
    public void onEntryReceived(DeviceAuthEntry entry) {
        addEntry(entry);
    }

    @Override
    public int getAdapterMode() {
        return StringIds.keyturner_authorizations_mode;
    }

    @Override
    public int getConfirmTitleRes() {
        return StringIds.keyturner_authorizations_confirm_title;
    }
}
