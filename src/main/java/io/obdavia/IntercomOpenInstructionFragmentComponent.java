/*
 * Declares one inject entry point for OpenerIntercomOpenInstructionFragment instances.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerIntercomOpenInstructionFragment;

public interface IntercomOpenInstructionFragmentComponent {

    void inject(OpenerIntercomOpenInstructionFragment OpenerIntercomOpenInstructionFragment);
}
