/*
 * Shared base for the tuning screens: onAttach takes the hosting activity as the callback and
 * throws if it does not implement the callback interface, and onResume sends the subclass title to
 * that callback each time the screen resumes. Subclasses reach shared state through the controller
 * set by setController, mainly its settings via getSettings. The dialog helpers return early when
 * there is no activity or it is finishing. The destroyed flag set in onDestroyView suppresses the
 * enter animation when a retained instance is shown again. Subclasses supply the progress, success
 * and title hooks, and may override refreshState, which does nothing here.
 */
package io.obdavia.tuning.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.ErrorDialog;
import io.obdavia.TuningSettings;
import io.obdavia.TuningController;
import io.obdavia.TuningFragmentCallback;

public abstract class BaseTuningFragment extends Fragment {
    public TuningFragmentCallback callback;
    public TuningController controller;
    /**
     * Set in onDestroyView and never cleared, so every later enter transition of this instance
     * runs without an animation.
     */
    public boolean destroyed = false;

    public void setController(TuningController controller) {
        this.controller = controller;
    }

    public void showMessage(int messageResId) {
        // Building a dialog needs a live activity, so with no activity or a finishing one the
        // message is dropped.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time lets onResume and subclasses use callback without null checks.
        if(!(activity instanceof TuningFragmentCallback)) {
            throw new IllegalStateException("activity must implement callback interface");
        }
        callback = (TuningFragmentCallback) activity;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator a = null;
        if(enter && destroyed) {
            // no enter animation once the view has been destroyed before
            a = null;
        }
        else {
            a = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return a;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, the host title always matches the screen that resumed
        // most recently.
        callback.setTitle(getTitle());
    }

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void showSuccess();

    public abstract String getTitle();

    public TuningController getController() {
        return controller;
    }

    public TuningSettings getSettings() {
        // setController must be called before any subclass reads settings; otherwise this
        // dereferences a null controller.
        return getController().getSettings();
    }

    public void refreshState() {
    }

    /**
     * Picks the bridge or direct connection message from usingBridge and formats it with the error
     * code and retry count. Retry runs the given action and Cancel only closes the dialog; nothing
     * is shown if the activity is gone or finishing.
     */
    public void showConnectionError(boolean usingBridge, int errorCode, int numRetries, final Runnable callback) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ErrorDialog dialog = new ErrorDialog(getActivity());

        dialog.setMessageRes(usingBridge ? R.string.tuning_error_message_keyturner_no_connection_bridge : R.string.tuning_error_message_keyturner_no_connection);
        dialog.setMessageArgs(errorCode, numRetries);
        dialog.setPositiveButtonRes(R.string.text_dialog_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The final parameter named callback shadows the field, so this runs the retry
                // action passed in, not the activity callback.
                callback.run();
            }
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.show();
    }
}
