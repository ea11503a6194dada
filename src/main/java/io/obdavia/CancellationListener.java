package io.obdavia;

import android.os.CancellationSignal;

/**
 * Forwards a CancellationSignal cancellation to CancellationHelper.
 */
public final class CancellationListener implements CancellationSignal.OnCancelListener {

    public CancellationListener(CancellationOwner onCancelListener) {
    }

    @Override
    public final void onCancel() {
        CancellationHelper.cancel(null);
    }
}
