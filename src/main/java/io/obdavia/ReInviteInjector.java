package io.obdavia;

import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity;

/**
 * Entry point of the component through which ReInviteUserActivityBase injects its target.
 */
public interface ReInviteInjector {
    void injectReInviteUserActivity(ReInviteUserActivity reInviteUserActivity);
}
