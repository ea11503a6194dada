/*
 * Single-method interface that receives a FactoryResetKeyturnerRebootSpecificFragment through
 * onRebootSpecific.
 */
package io.obdavia;

import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerRebootSpecificFragment;

public interface FactoryResetKeyturnerRebootSpecificComponent {
    void onRebootSpecific(FactoryResetKeyturnerRebootSpecificFragment fragment);
}
