/*
 * Callback contract for binding an OpenerRTOActionFragment to its implementing object.
 */
package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;

public interface RtoActionListener {
    void bindFragment(OpenerRTOActionFragment openerRTOActionFragment);
}
