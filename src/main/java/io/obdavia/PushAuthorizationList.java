/*
 * SecureCommand holding a list of push authorizations; the getter returns the field itself.
 */
package io.obdavia;

import io.obdavia.core.communication.data.PushAuthorization;

import java.util.List;

public class PushAuthorizationList extends SecureCommand {
    public List<PushAuthorization> pushAuthorizations;

    public List<PushAuthorization> getPushAuthorizations() {
        return pushAuthorizations;
    }

    protected PushAuthorizationList() {
        // Passes 0 to the SecureCommand constructor.
        super(0);
    }
}
