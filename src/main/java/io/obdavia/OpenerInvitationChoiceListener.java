/*
 * Callback receiving the fragment in which an opener invitation choice was made.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerCreateInvitationChoiceFragment;

public interface OpenerInvitationChoiceListener {
    void onInvitationChoice(OpenerCreateInvitationChoiceFragment fragment);
}
