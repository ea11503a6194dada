package io.obdavia.reset.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.BaseFragment3;
import io.obdavia.ResetFlowViewModel;
import io.obdavia.ResetExecuteViewModel;
import io.obdavia.ResetExecuteViewModel.ResetExecuteNavigation;
import io.obdavia.ResetExecuteViewModel.ResetExecuteViewState;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ViewModelLookup;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;

/**
 * Final step of the reset flow: asks for confirmation, shows progress while the reset runs and
 * switches to a success screen, reporting the result to the activity-scoped ResetFlowViewModel.
 */
public class FactoryResetExecuteFragment extends BaseFragment3 implements View.OnClickListener {

    private static Logger logger = TaggedLogger.getLogger(FactoryResetExecuteFragment.class, "ui");
    private ResetExecuteViewModel resetViewModel;
    private TextView titleView, descriptionView;
    private ImageView imageView;
    private ImageView finishedImageView;
    private Button resetButton;
    private ProgressDialog progressDialog;
    /**
     * Last view state applied; handleViewState ignores a repeat of it so dialogs and animations
     * are not shown twice.
     */
    private ResetExecuteViewState viewState;

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        // The flow model is activity-scoped so device id and address chosen on earlier screens are
        // visible here; this fragment's own model is fragment-scoped.
        final ResetFlowViewModel resetFlowViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
                .get(ResetFlowViewModel.class);
        resetViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ResetExecuteViewModel.class);
        // Copies the current values once; later changes to the flow model's device id or address
        // are not passed on.
        resetViewModel.setDeviceId(resetFlowViewModel.getDeviceId().getValue());
        resetViewModel.setDeviceAddress(resetFlowViewModel.getDeviceAddress().getValue());

        resetViewModel.getViewState().observe(getViewLifecycleOwner(), this::handleViewState);
        resetViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigationState);
        // The reset result goes straight to the flow model so the activity can react after this
        // fragment is gone.
        resetViewModel.getResetResult().observe(getViewLifecycleOwner(), resetFlowViewModel::onResetResult);

        // Set after the observers are registered, so the starting state is WAITING_FOR_INPUT
        // whatever the observers saw first.
        viewState = ResetExecuteViewState.WAITING_FOR_INPUT;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyturner_factory_reset_execute, container, false);

        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        imageView = view.findViewById(R.id.image);
        finishedImageView = view.findViewById(R.id.image_finished);
        resetButton = view.findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the view model, which answers with a navigation event instead of
        // the default pop.
        resetViewModel.goBack();
    }

    private void handleNavigationState(Event2<ResetExecuteNavigation> event) {
        if (event == null) {
            return;
        }
        // Returns null once the event was consumed, so a redelivered event after a configuration
        // change triggers no navigation.
        final ResetExecuteNavigation navigationState = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeNavigationState, state = " + navigationState);
        }

        if (navigationState == ResetExecuteNavigation.FINISH) {
            getActivity().finish();
        } else if (navigationState == ResetExecuteNavigation.GO_BACK) {
            // Pops back to the intro screen and keeps it (inclusive is false), skipping any
            // screens in between.
            getNavController().popBackStack(R.id.intro_fragment, false);
        }
    }

    private void handleViewState(Event2<ResetExecuteViewState> event) {
        if (event == null) {
            return;
        }
        final ResetExecuteViewState state = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }

        // Null means the event was already consumed; an equal state is skipped to avoid a second
        // dialog.
        if (state == null || state == viewState) {
            return;
        }
        viewState = state;

        if (state == ResetExecuteViewState.CONFIRM_RESET) {
            showConfirmDialog();
        } else if (state == ResetExecuteViewState.CONNECTION_ERROR) {
            hideLoading();
            // The progress dialog only exists if SHOW_LOADING_RESET was seen first, hence the null
            // check.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showConnectionErrorDialog();
        } else if (state == ResetExecuteViewState.SHOW_LOADING_RESET) {
            showLoading();
            // Indeterminate and not cancelable, so the user cannot back out while the reset runs.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_reset_nuki), true, false);
        } else if (state == ResetExecuteViewState.RESET_SUCCESSFUL) {
            hideLoading();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showSuccessState();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(resetButton)) {
            resetViewModel.onResetClicked();
        }
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.reset_kt_alert_title))
                .setMessage(getString(R.string.reset_kt_alert_warning))
                .setPositiveButton(android.R.string.ok, this::onConfirmReset)
                .setNegativeButton(android.R.string.cancel, this::onConfirmCancelled)
                .setOnCancelListener(this::onConfirmDismissed)
                .show();
    }

    private void onConfirmReset(DialogInterface dialog, int which) {
        resetViewModel.confirmReset();
    }

    private void onConfirmCancelled(DialogInterface dialog, int which) {
        resetViewModel.cancelReset();
    }

    private void onConfirmDismissed(DialogInterface dialog) {
        resetViewModel.cancelReset();
    }

    private void showSuccessState() {
        titleView.setText(R.string.reset_kt_title3_success);
        descriptionView.setText(R.string.reset_kt_description3_success);
        resetButton.setText(R.string.reset_kt_button_done);

        imageView.setVisibility(View.GONE);
        // Fades the finished image to full opacity over 400 ms.
        finishedImageView.animate().alpha(1);
        finishedImageView.animate().setDuration(400).start();
    }

    private void showConnectionErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.reset_kt_no_connection))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
