/*
 * Email entry screen that decides whether the flow continues to login or to registration. The next
 * button or the keyboard's GO action hands the typed text to CheckEmailViewModel.checkEmail. The
 * view model answers through two event streams: onNavigationAction picks the existing-account or
 * new-account destination, and onChangeViewData shows progress or the matching error. Its shared
 * result is passed straight to the activity's shared view model. The retry dialogs resubmit
 * whatever the field holds at the moment of the click.
 */
package io.obdavia.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import io.obdavia.CheckEmailViewModel;
import io.obdavia.ErrorDialog;
import io.obdavia.Event;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class NukiWebCheckEmailFragment extends BaseWebFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(NukiWebCheckEmailFragment.class, "ui");

    public EditText emailInput;
    public CheckEmailViewModel viewModel;

    /**
     * The event is consumed before branching. A null action, or any action other than the two
     * checked, leaves the screen unchanged.
     */
    public final void onNavigationAction(final Event2<CheckEmailViewModel.NavigationAction> event) {
        if (event == null) {
            return;
        }
        final CheckEmailViewModel.NavigationAction navigationAction = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("navigation action = " + navigationAction);
        }
        if (navigationAction == CheckEmailViewModel.NavigationAction.EMAIL_EXISTS_LOGIN) {
            navigate(R.id.existing_account, null);
        } else if (navigationAction == CheckEmailViewModel.NavigationAction.EMAIL_NOT_EXISTS_REGISTRATION) {
            navigate(R.id.new_account, null);
        }
    }

    public void onChangeViewData(final Event2<CheckEmailViewModel.ChangeViewData> event) {
        if (event == null) {
            return;
        }
        // Consuming here means a redelivered event, for example after the view is recreated, is
        // not acted on twice, because the null check below stops it.
        CheckEmailViewModel.ChangeViewData changeViewData = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("handleChangeViewData, data = " + changeViewData);
        }
        if (changeViewData == null) {
            return;
        }
        // For the general error, the view model's detail id becomes the first detail line of the
        // dialog and there is no second detail.
        if (changeViewData.getType() == CheckEmailViewModel.ErrorType.ERROR_GENERAL) {
            showErrorDialog(R.string.nuki_web_error_general, changeViewData.getDetail(), null);
        } else if (changeViewData.getType() == CheckEmailViewModel.ErrorType.ERROR_GENERAL_UNKNOWN) {
            // ERROR_GENERAL_UNKNOWN and EMAIL_CHECK_FAILED (handled below) both lead to the same
            // internet-error retry dialog.
            showRetryDialog(R.string.nuki_web_error_internet);
        } else if (changeViewData.getType() == CheckEmailViewModel.ErrorType.EMAIL_INVALID) {
            showErrorMessage(R.string.error_nuki_web_invalid_email);
        } else if (changeViewData.getType() == CheckEmailViewModel.ErrorType.EMAIL_CHECK_PROGRESS) {
            // The progress state hides the next button until showContent restores it. That happens
            // through any of the dialogs or through showErrorDialog's posted block.
            showProgress();
        } else if (changeViewData.getType() == CheckEmailViewModel.ErrorType.EMAIL_CHECK_FAILED) {
            showRetryDialog(R.string.nuki_web_error_internet);
        }
    }

    /**
     * Runs on the calling thread, unlike showErrorDialog. It does nothing if the activity is gone
     * or finishing. The positive button reads emailInput when clicked, so any edit made while the
     * dialog is open is what gets resubmitted.
     */
    public void showRetryDialog(final int messageResId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showContent();
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getString(messageResId));
            errorDialog.setNegativeButton(android.R.string.cancel, null);
            errorDialog.setPositiveButton(R.string.retry_invite, (dialog, which) -> viewModel.checkEmail(emailInput.getText().toString()));
            errorDialog.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so the same CheckEmailViewModel and its pending events outlive this
        // fragment's view.
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(CheckEmailViewModel.class);

        viewModel.getNavigationAction().observe(getViewLifecycleOwner(), this::onNavigationAction);
        viewModel.getChangeViewData().observe(getViewLifecycleOwner(), this::onChangeViewData);
        // Forwards each shared result to the activity's view model through a method reference, so
        // later screens can read what this check produced.
        viewModel.getSharedResult().observe(getViewLifecycleOwner(), sharedViewModel::onCheckEmailResult);
    }

    @Override
    public void onClick(final View view) {
        if (view == nextButton) {
            viewModel.checkEmail(emailInput.getText().toString());
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the fields and view model across configuration changes. The
        // view fields are assigned again in each onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nuki_web_register_email, container, false);
        emailInput = root.findViewById(R.id.register_email);
        nextButton = root.findViewById(R.id.next);
        showProgressView = root.findViewById(R.id.show_progress);
        progressView = root.findViewById(R.id.progress);
        checkView = root.findViewById(R.id.check);

        emailInput.requestFocus();

        // Forces the soft keyboard open as the screen appears. This needs the fragment to be
        // attached, since getActivity is used without a null check.
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        nextButton.setOnClickListener(this);

        // Only IME_ACTION_GO submits and toggles the keyboard. Other actions return false so the
        // editor's default handling still runs.
        emailInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                viewModel.checkEmail(emailInput.getText().toString());
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                handled = true;
            }
            return handled;
        });
        return root;
    }
}
