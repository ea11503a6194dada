package io.obdavia;

import io.obdavia.backup.fragment.BackupConflictFragment;

/**
 * Entry point of the component through which BackupConflictFragmentBase injects its target.
 */
public interface BackupConflictFragmentInjector {
    void inject(BackupConflictFragment backupConflictFragment);
}
