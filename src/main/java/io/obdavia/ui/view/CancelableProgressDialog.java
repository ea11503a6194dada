/*
 * Wraps a spinner-style progress dialog so that a user cancel first acknowledges a transaction on
 * a CommunicationServiceEndpoint and then notifies a caller's listener. showCancelable installs
 * its own cancel handler directly on the base dialog. The overridden setOnCancelListener only
 * stores the caller's listener, which cancelOperation calls afterwards. cancel and dismiss log an
 * IllegalStateException instead of letting it propagate.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.DialogInterface;

import android.app.ProgressDialog;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CancelableProgressDialog extends ProgressDialog implements DialogInterface {

    public static final Logger logger = TaggedLogger.getLogger(CancelableProgressDialog.class, "ui");

    public OnCancelListener cancelListener;
    /**
     * Set to true by show and back to false by cancel or dismiss, so isCanceled reports true while
     * the dialog is up.
     */
    public boolean canceled;
    public Context context;

    public CancelableProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CancelableProgressDialog(Context context, OnCancelListener listener) {
        super(context);

        this.context = context;
        this.cancelListener = listener;
    }

    @Override
    public void cancel() {
        canceled = false;

        try {
            super.cancel();
        } catch (IllegalStateException e) {
            logger.error("failed to cancel cancelable dialog", e);
        }
    }

    @Override
    public void dismiss() {
        canceled = false;

        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            logger.error("failed to dismiss cancelable dialog", e);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void show() {
        canceled = true;
        super.show();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void show(int messageId, final CommunicationServiceEndpoint endpoint, final int commandId) {
        showCancelable(0, messageId, endpoint, commandId);
    }

    public final void cancelOperation(CommunicationServiceEndpoint endpoint, int commandId, DialogInterface dialog) {
        try {
            // A failed acknowledgement is only logged, so the listener below is still told about
            // the cancel.
            endpoint.sendTransactionAck(commandId);
        } catch (Exception e) {
            logger.warn("failed to cancel operation from cancelable progress dialog", e);
        }
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    public void showCancelable(int titleId, int messageId, final CommunicationServiceEndpoint endpoint, final int commandId) {
        this.setMessage(context.getString(messageId));
        this.setIndeterminate(true);
        this.setCancelable(true);
        // Goes through super to bypass the override above, which would only store the handler and
        // never install it on the dialog.
        super.setOnCancelListener(dialog -> CancelableProgressDialog.this.cancelOperation(endpoint, commandId, dialog));

        this.show();
    }
}
