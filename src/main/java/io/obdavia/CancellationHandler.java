/*
 * Lets cancel() run once and notify both a registered listener and a lazily created
 * android.os.CancellationSignal, calling them outside the lock. The cancelling flag marks that
 * callback phase; setCancelListener waits it out, then fires at once any listener added after
 * cancellation.
 */
package io.obdavia;

import android.os.CancellationSignal;

@Deprecated
public final class CancellationHandler {
    public Object cancellationSignal;
    public boolean cancelled;
    public boolean cancelling;
    public OnCancelListener cancelListener;

    public void cancel() {
        OnCancelListener listener;
        Object signal;
        synchronized (this) {
            // Repeat calls return here, so cancel runs its callbacks only once.
            if (cancelled) return;
            cancelled = true;
            cancelling = true;
            listener = cancelListener;
            signal = cancellationSignal;
        }
        try {
            if (listener != null) listener.onCancel();
            if (signal != null) ((android.os.CancellationSignal) signal).cancel();
        } finally {
            // Runs even if a callback throws, so threads in waitForCancel always wake.
            synchronized (this) {
                cancelling = false;
                notifyAll();
            }
        }
    }

    public Object getCancellationSignal() {
        synchronized (this) {
            if (cancellationSignal == null) {
                cancellationSignal = new android.os.CancellationSignal();
                // A signal created after cancellation starts out cancelled.
                if (cancelled) ((android.os.CancellationSignal) cancellationSignal).cancel();
            }
            return cancellationSignal;
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public void setCancelListener(OnCancelListener listener) {
        synchronized (this) {
            waitForCancel();
            if (cancelListener == listener) return;
            cancelListener = listener;
            if (!cancelled || listener == null) return;
        }
        listener.onCancel();
    }

    /**
     * Callers must hold this object's monitor, as setCancelListener does, because wait() needs it;
     * interrupts are ignored and the wait resumes.
     */
    public final void waitForCancel() {
        while (cancelling) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
