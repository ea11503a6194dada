/*
 * Declares one inject entry point for OpenerEnterOwnNameFragment instances.
 */
package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerEnterOwnNameFragment;

public interface OpenerEnterOwnNameFragmentComponent {

    void inject(OpenerEnterOwnNameFragment openerEnterOwnNameFragment);
}
