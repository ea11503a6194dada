/*
 * Contract for a host that is asked to show the given knob-state fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KnobStateSettingFragment;

public interface KnobStateSettingHost {
  void showKnobStateSetting(KnobStateSettingFragment fragment);
}
