/*
 * Declares one method that takes a ShareInviteCodeFragment for injection.
 */
package io.obdavia;

import io.obdavia.ui.fragment.ShareInviteCodeFragment;

public interface ShareInviteCodeFragmentInjector {
    void injectShareInviteCodeFragment(ShareInviteCodeFragment shareInviteCodeFragment);
}
