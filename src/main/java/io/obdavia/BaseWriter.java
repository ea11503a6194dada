package io.obdavia;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Base of the result and event handlers EventRouter runs: finds the authorization a result or event
 * is about, stores it back, shows and takes away its warnings and tells the entry store of a change.
 */
public abstract class BaseWriter {

    public final EntryStore actions;

    protected BaseWriter(EntryStore actions) {
        this.actions = actions;
    }

    protected Authorization findAuthorization(Result result) {
        return AuthorizationStore.getById(result.getNukiId());
    }

    protected Authorization findAuthorization(Event event) {
        return AuthorizationStore.getById(event.getNukiId());
    }

    /** Stores the changed authorization; null (no authorization was found) is passed over. */
    protected void updateAuthorization(Authorization authorization) {
        if (authorization != null) {
            AuthorizationStore.save(authorization);
        }
    }

    protected void addWarning(Warning warning) {
        Analytics.addWarning(warning);
    }

    protected void removeWarning(String type, int nukiId) {
        Analytics.removeWarning(type, nukiId);
    }

    /** Tells the entry store that the device's entry changed (what changed, when, its new state). */
    protected void notifyChanged(int nukiId, int type, long timestamp, int state) {
        actions.update(nukiId, type, timestamp, state);
    }
}
