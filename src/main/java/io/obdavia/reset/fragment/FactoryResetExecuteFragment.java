/*
 * Runs the last step of the reset. The reset button and the view model's state events lead to a
 * confirm dialog, a blocking progress dialog, an error dialog or the success layout. In
 * onActivityCreated, values from the activity-scoped AuthorizationLevel are copied into a
 * fragment-scoped KeyturnerExecuteViewModel, and its finished value is passed back to
 * setResetSuccess. Navigation events either close the activity or pop back to the intro screen.
 * The viewState field holds the last state acted on, so a repeated state is ignored.
 */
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

import io.obdavia.AuthorizationLevel;
import io.obdavia.R;
import io.obdavia.Event2;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel.Navigation;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel.State;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel.ViewState;

/**
 * Final step of the reset flow: asks for confirmation, shows progress while the reset runs and
 * switches to a success screen, reporting the result to the activity-scoped AuthorizationLevel.
 */
public class FactoryResetExecuteFragment extends BaseResetFragment implements View.OnClickListener {

    /**
     * Tagged "ui" like the other reset screens; each debug call is guarded by isDebugEnabled, so
     * log strings are only built when debug output is on.
     */
    private static Logger logger = TaggedLogger.getLogger(FactoryResetExecuteFragment.class, "ui");
    private KeyturnerExecuteViewModel resetViewModel;
    private TextView titleView, descriptionView;
    private ImageView imageView;
    private ImageView finishedImageView;
    private Button resetButton;
    private ProgressDialog progressDialog;
    /**
     * Starts as WAITING_FOR_INPUT, so a first WAITING_FOR_INPUT event changes nothing; any later
     * event equal to this value is skipped in handleViewState.
     */
    private State viewState;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        // The AuthorizationLevel instance is scoped to the activity and shared by the reset
        // screens; the execute model is scoped to this fragment, so it is dropped when the
        // fragment goes away.
        final AuthorizationLevel resetFlowViewModel = new ViewModelProvider(getActivity())
                .get(AuthorizationLevel.class);
        resetViewModel = new ViewModelProvider(this)
                .get(KeyturnerExecuteViewModel.class);
        // The id and name are read once with getValue() and are not observed, so later changes in
        // the shared model do not reach the execute model.
        resetViewModel.setNukiId(resetFlowViewModel.getNukiId().getValue());
        // The shared model's device name is the value handed to setMacAddress.
        resetViewModel.setMacAddress(resetFlowViewModel.getDeviceName().getValue());

        // Observers use the view lifecycle, so LiveData removes them when the view is destroyed
        // and delivers values only while the view is started.
        resetViewModel.getState().observe(getViewLifecycleOwner(), this::handleViewState);
        resetViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigationState);
        // Each finished value goes straight to the shared model, which is how the result leaves
        // this screen.
        resetViewModel.getFinished().observe(getViewLifecycleOwner(), resetFlowViewModel::setResetSuccess);

        // LiveData delivers values only after the view lifecycle starts, which is later than this
        // method, so this initial value is in place before the first event arrives.
        viewState = State.WAITING_FOR_INPUT;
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
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving its window; the field is cleared so it
        // is not dismissed a second time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void notifyBackPressed() {
        // Any result of the back press comes back as a navigation event, handled in
        // handleNavigationState.
        resetViewModel.onBackClicked();
    }

    private void handleNavigationState(Event2<Navigation> event) {
        if (event == null) {
            return;
        }
        // A null result matches neither branch below, so nothing happens.
        final Navigation navigationState = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeNavigationState, state = " + navigationState);
        }

        if (navigationState == Navigation.FINISH) {
            getActivity().finish();
        } else if (navigationState == Navigation.GO_BACK) {
            // Passing false keeps intro_fragment on the stack and removes only the screens above
            // it.
            getNavController().popBackStack(R.id.intro_fragment, false);
        }
    }

    private void handleViewState(Event2<ViewState> event) {
        if (event == null) {
            return;
        }
        final ViewState data = event.getContentIfNotHandled();
        // When the wrapper holds no ViewState, state is null and the method returns at the check
        // below.
        final State state = data != null ? data.getState() : null;
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }

        // For example, if SHOW_LOADING_RESET arrives twice, the second event returns here, so only
        // one progress dialog is opened.
        if (state == null || state == viewState) {
            return;
        }
        viewState = state;

        if (state == State.CONFIRM_RESET) {
            showConfirmDialog();
        } else if (state == State.CONNECTION_ERROR) {
            // The error and success branches both release the screen-on flag and close the
            // progress dialog before showing their own UI.
            allowScreenOff();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showConnectionErrorDialog();
        } else if (state == State.SHOW_LOADING_RESET) {
            keepScreenOn();
            // Indeterminate is true and cancelable is false, so the user cannot close the dialog;
            // it stays until an error or success state dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_reset_nuki), true, false);
        } else if (state == State.RESET_SUCCESSFUL) {
            allowScreenOff();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showSuccessState();
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the reset button is registered with this listener; the check still stops other
        // views from starting the reset.
        if (v.equals(resetButton)) {
            resetViewModel.onResetClicked();
        }
    }

    /**
     * OK calls resetNuki; both the cancel button and dismissing the dialog call
     * showWaitingForInput.
     */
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
        resetViewModel.resetNuki();
    }

    private void onConfirmCancelled(DialogInterface dialog, int which) {
        resetViewModel.showWaitingForInput();
    }

    private void onConfirmDismissed(DialogInterface dialog) {
        resetViewModel.showWaitingForInput();
    }

    /**
     * The texts and button label change, the first image is hidden and the finished image fades to
     * full opacity.
     */
    private void showSuccessState() {
        titleView.setText(R.string.reset_kt_title3_success);
        descriptionView.setText(R.string.reset_kt_description3_success);
        resetButton.setText(R.string.reset_kt_button_done);

        imageView.setVisibility(View.GONE);
        // Both animate() calls return the view's one ViewPropertyAnimator, so the alpha change
        // runs as a single 400 ms animation.
        finishedImageView.animate().alpha(1);
        finishedImageView.animate().setDuration(400).start();
    }

    private void showConnectionErrorDialog() {
        // The OK button has a null listener, so it only closes the dialog and tells the view model
        // nothing.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.reset_kt_no_connection))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
