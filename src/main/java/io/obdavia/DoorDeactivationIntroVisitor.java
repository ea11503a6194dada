/*
 * Declares one visit callback that receives a door deactivation intro fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationIntroFragment;

public interface DoorDeactivationIntroVisitor {
    void visit(DoorDeactivationIntroFragment doorDeactivationIntroFragment);
}
