/*
 * Handles the PIN prompt that AdvancedConfigCallback opens after a wrong PIN. An entered PIN
 * replaces the fragment's security PIN and is also stored on the authorization when flagged as
 * default. The request is then resent with the same dialog and listener, so another wrong PIN
 * prompts again. Canceling ends the attempt as a failure with no error codes.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class PinPromptCallback implements PinHelper.LegacyPinCallback
{
    public final AdvancedConfigCallback owner;

    public PinPromptCallback(final AdvancedConfigCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPinEntered(final int usageMode, final int newSecurityPin, final boolean defaultPin)
    {
        OpenerRingSupressionFragment.setSecurityPin(owner.fragment, newSecurityPin);

        if (defaultPin)
        {
            final Authorization smartLock = OpenerRingSupressionFragment.getSmartLock(owner.fragment);
            smartLock.setSecurityPin(newSecurityPin);

            AuthorizationStore.save(OpenerRingSupressionFragment.getSmartLock(owner.fragment));
        }

        // The dialog was dismissed before the prompt, so it is shown again for the retry.
        if (this.owner.dialog != null)
            this.owner.dialog.show();

        OpenerRingSupressionFragment.setAdvancedConfigFor(owner.fragment, owner.dialog, this.owner.listener);
    }

    @Override
    public void onCanceled()
    {
        if (OpenerRingSupressionFragment.getLogger().isDebugEnabled())
            OpenerRingSupressionFragment.getLogger().debug("setAdvancedConfig: onWrongPin: user canceled");

        owner.listener.onConfigResult(false, null, null);
    }
}
