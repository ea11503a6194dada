/*
 * Adapts the result of an advanced-config request from OpenerRingSupressionFragment to a
 * ConfigResultListener. Each outcome first dismisses the progress dialog if one was given. Success
 * and failure are passed straight on to the listener. A wrong PIN opens a PIN prompt instead, and
 * its PinPromptCallback retries the request with this same dialog and listener.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.AdvancedConfigUpdater;
import android.app.ProgressDialog;
import io.obdavia.PinHelper;

public class AdvancedConfigCallback implements AdvancedConfigUpdater.Callback<Void>
{
    /**
     * Kept public so PinPromptCallback can reuse the fragment, dialog and listener when it
     * retries.
     */
    public final OpenerRingSupressionFragment fragment;
    public final ProgressDialog dialog;
    public final OpenerRingSupressionFragment.ConfigResultListener listener;

    public AdvancedConfigCallback(final OpenerRingSupressionFragment fragment, final ProgressDialog dialog, final OpenerRingSupressionFragment.ConfigResultListener listener)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void result)
    {
        if (OpenerRingSupressionFragment.getLogger().isDebugEnabled())
            OpenerRingSupressionFragment.getLogger().debug("setAdvancedConfig: onAdvancedConfig was set");

        if (dialog != null)
            dialog.dismiss();

        listener.onConfigResult(true, null, null);
    }

    @Override
    public void onFailure(final int detailedError, final int subError)
    {
        if (OpenerRingSupressionFragment.getLogger().isDebugEnabled())
            OpenerRingSupressionFragment.getLogger().debug("setAdvancedConfig: onFailure");

        if (dialog != null)
            dialog.dismiss();

        listener.onConfigResult(false, detailedError, subError);
    }

    @Override
    public void onWrongPin(int error, int detail)
    {
        if (OpenerRingSupressionFragment.getLogger().isDebugEnabled())
            OpenerRingSupressionFragment.getLogger().debug("setAdvancedConfig: onWrongPin");

        if (dialog != null)
            dialog.dismiss();

        // The third argument is true only when the fragment currently holds a non-zero security
        // PIN. The listener is not called here: the retried request calls it, or the prompt does
        // when it is canceled.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, (OpenerRingSupressionFragment.getSecurityPin(fragment) != 0), 4, new PinPromptCallback(this));
    }
}
