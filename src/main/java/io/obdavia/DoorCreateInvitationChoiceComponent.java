package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorCreateInvitationChoiceFragment;

/**
 * Injects dependencies into the DoorCreateInvitationChoiceFragment.
 */
public interface DoorCreateInvitationChoiceComponent {
    /**
     * Injects the dependencies of the DoorCreateInvitationChoiceFragment.
     *
     * @param doorCreateInvitationChoiceFragment the fragment to inject dependencies into
     */
    void inject(DoorCreateInvitationChoiceFragment doorCreateInvitationChoiceFragment);
}
