package io.obdavia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A screen that needs the device's security PIN before it can load: it shows a progress spinner
 * while loading and asks for the PIN in a dialog. Cancelling the dialog closes the screen; asking
 * again (after a refused PIN) first shows the screen's error message.
 */
public abstract class PinEntryFragment extends BaseFragment {

    private ProgressBar progressView;
    private TextView errorView;
    private Dialog pinDialog;
    private boolean pinRequested = false;

    /** Shows why the PIN is asked for again. */
    public abstract void showErrorMessage();

    /** Leaves the screen: the PIN entry was cancelled. */
    public abstract void closeScreen();

    public abstract void onPinEntered(int pin);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        progressView = new ProgressBar(inflater.getContext());
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(inflater.getContext());
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void showLoading() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** Shows a message about the PIN in place of the spinner. */
    public void showPinError(String message) {
        hideLoading();
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** Asks for the device's security PIN (of the device's PIN length). */
    public void requestPin(Authorization authorization) {
        if (getContext() == null) {
            return;
        }
        if (pinRequested) {
            showErrorMessage();
        }
        pinRequested = true;
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
        }
        pinDialog = new PinDialog.PinDialogBuilder(getContext())
                .setPinLength(PinHelper.pinLength(authorization))
                .setCancelable(true)
                .setOnCancelListener(this::closeScreen)
                .setOnPinEnteredListener(this::onPinEntered)
                .build();
        pinDialog.show();
    }

    @Override
    public void onDestroyView() {
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
        }
        pinDialog = null;
        super.onDestroyView();
    }
}
