/*
 * Drives a screen that asks the user to confirm, factory-resets a fob through FobResetController,
 * and then shows the outcome. The fragment builds the controller, with itself as listener, when
 * its view is created. It binds the controller once on the first resume, keeps it live across
 * pauses, and releases it when the view is destroyed. A confirmed click shows a non-cancelable
 * progress dialog and starts the reset; the controller then calls onResetSuccess or onResetFailed,
 * and both dismiss that dialog. Once resetDone is set, both the button and the back key close the
 * whole activity instead of returning to the previous screen.
 */
package io.obdavia.fob.reset;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.OnBackPressedCallback;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.CommunicationHelper;
import io.obdavia.DialogBuilder;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.result.fob.FobFactoryResetResult;
import io.obdavia.fob.ManageFobActivity;

public class FobFactoryResetFragment extends BaseFobFragment implements View.OnClickListener, FobResetController.ResetListener {
    public Button actionButton;
    public TextView titleView;
    public TextView messageView;
    public ImageView progressIcon;
    public ImageView resultIcon;

    public ProgressDialog loadingDialog;
    /**
     * Set only by onResetSuccess; it switches both the button and back handling from navigating
     * back to finishing ManageFobActivity.
     */
    public boolean resetDone = false;

    public FobResetController resetController;
    /**
     * Guards init so the controller is bound once per view; cleared in onDestroyView so the
     * controller built by the next onCreateView is bound again on its first resume.
     */
    private boolean controllerBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled callback registered with this fragment as lifecycle owner, so back presses reach
        // handleBack only while the fragment is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_fob_factory_reset, container, false);
        titleView = rootView.findViewById(ResourceIds9.fob_factory_reset_title);
        messageView = rootView.findViewById(ResourceIds9.fob_factory_reset_message);
        actionButton = rootView.findViewById(ResourceIds9.fob_factory_reset_button);
        progressIcon = rootView.findViewById(ResourceIds9.fob_factory_reset_image);
        resultIcon = rootView.findViewById(ResourceIds9.fob_factory_reset_success_image);

        // A new controller for each view; the previous one was unregistered in onDestroyView.
        resetController = new FobResetController(this);
        actionButton.setOnClickListener(this);

        return rootView;
    }

    private void handleBack() {
        if (resetDone) {
            ((ManageFobActivity)getActivity()).finishWithTransition();
        } else {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommunicationHelper helper = viewModel.getAuthorizations().getValue();
        // onResume runs on every return to the foreground, so without this flag init would repeat
        // each time.
        if (!controllerBound) {
            resetController.init(getActivity(), communicationEndpoint, helper);
            controllerBound = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller stays registered while paused, so a result that arrives while paused
        // still reaches the listener; it is released in onDestroyView.
    }

    @Override
    public void onDestroyView() {
        if (controllerBound) {
            resetController.unregisterAll();
            controllerBound = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(actionButton)) {
            if (resetDone) {
                ((ManageFobActivity)getActivity()).finishWithTransition();
            } else {
                // Nothing is sent until the user confirms; cancel only closes the dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                builder.setTitle(getString(ResourceIds14.fob_factory_reset_confirm_title));
                builder.setMessage(getString(ResourceIds14.fob_factory_reset_confirm_message));
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> startReset(dialog, which));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        }
    }

    @Override
    public void onResetSuccess() {
        // Guarded so a missing or already closed progress dialog is skipped.
        if(loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
        resetDone = true;
        titleView.setText(ResourceIds14.fob_factory_reset_done_title);
        messageView.setText(ResourceIds14.fob_factory_reset_done_message);
        actionButton.setText(ResourceIds14.fob_factory_reset_done_button);

        progressIcon.setVisibility(View.GONE);
        // The result image fades to full opacity over 400 ms, while GONE removes the progress
        // image and frees its space in the layout.
        resultIcon.animate().alpha(1).setDuration(400).start();
    }

    @Override
    public void onResetFailed(FobFactoryResetResult result) {
        if(loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
        // The error dialog shows the result's detailed error state and internal code; cancel
        // returns to the previous screen, and retry sends the request again without asking for
        // confirmation.
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.error_title)
                .setMessage(ResourceIds14.error_message)
                .setCounts(result.getDetailedErrorState(), result.getInternalErrorCode())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> navigateUp(dialog, which))
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> retryReset(dialog, which))
                .show();
    }

    private void startReset(DialogInterface dialog, int which) {
        // Indeterminate and not cancelable, so the user cannot dismiss it; it stays until one of
        // the listener callbacks closes it.
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.fob_factory_reset_progress), true, false);
        resetController.startReset();
    }

    private void navigateUp(DialogInterface dialog, int which) {
        NavHostFragment.findNavController(this).popBackStack();
    }

    private void retryReset(DialogInterface dialog, int which) {
        // Each attempt registers its own one-shot receiver in the controller before the request
        // goes out.
        resetController.startReset();
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.fob_factory_reset_progress), true, false);
    }
}
