/*
 * Callback through which an opener mounting instructions fragment is handed to whatever shows it.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerMountingInstructionsFragment;

public interface MountingInstructionsListener
{
    void showInstructions(OpenerMountingInstructionsFragment fragment);
}
