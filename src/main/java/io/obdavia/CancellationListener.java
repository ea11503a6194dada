/*
 * Adapts a CancellationSignal listener: on cancel, the stored owner is handed to
 * CancellationHelper.cancel.
 */
package io.obdavia;

import android.os.CancellationSignal;

public final class CancellationListener implements CancellationSignal.OnCancelListener {

    private final CancellationOwner owner;

    public CancellationListener(CancellationOwner onCancelListener) {
        this.owner = onCancelListener;
    }

    @Override
    public final void onCancel() {
        CancellationHelper.cancel(owner);
    }
}
