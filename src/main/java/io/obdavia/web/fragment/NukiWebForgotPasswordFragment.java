/*
 * Password reset screen for the email address already held in the shared activity view model.
 * onActivityCreated copies that email into ForgotPasswordViewModel, and the reset button starts
 * the request. State events then show progress, go back with a fade once the reset has finished,
 * or show a retry or general error dialog.
 */
package io.obdavia.web.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.obdavia.ErrorDialog;
import io.obdavia.Event2;
import io.obdavia.ForgotPasswordViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class NukiWebForgotPasswordFragment extends BaseWebFragment implements View.OnClickListener {

    public static Logger LOG = TaggedLogger.getLogger(NukiWebForgotPasswordFragment.class, "ui");

    public ForgotPasswordViewModel viewModel;

    public void onChangeViewData(final Event2<ForgotPasswordViewModel.ChangeViewData> event) {
        if (event == null) {
            return;
        }
        // Consumed before use. A null or already-handled content returns early and leaves the
        // screen unchanged.
        ForgotPasswordViewModel.ChangeViewData changeViewData = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("handleChangeViewData, data = " + changeViewData);
        }
        if (changeViewData == null) {
            return;
        }

        if (changeViewData.getType() == ForgotPasswordViewModel.ViewState.PASSWORD_RESET_PROGRESS) {
            showProgress();
        } else if (changeViewData.getType() == ForgotPasswordViewModel.ViewState.PASSWORD_RESET_FINISHED) {
            // On success the screen leaves through navigateBack, so the user returns to the
            // previous screen once progressView has faded out.
            navigateBack();
        } else if (changeViewData.getType() == ForgotPasswordViewModel.ViewState.PASSWORD_RESET_ERROR_INTERNET) {
            showContent();
            showRetryDialog(R.string.nuki_web_error_internet);
        }
        else if (changeViewData.getType() == ForgotPasswordViewModel.ViewState.PASSWORD_RESET_ERROR) {
            showContent();
            // The view model's detail id becomes the dialog's first detail line, with no second
            // detail.
            showErrorDialog(R.string.nuki_web_error_general, changeViewData.getDetail(), null);
        }
    }

    /**
     * Runs on the calling thread and needs a live, non-finishing activity. Retry calls
     * resetPassword with no argument, reusing the email set during onActivityCreated.
     */
    public void showRetryDialog(final int messageResId) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            showContent();
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getString(messageResId));
            errorDialog.setNegativeButton(android.R.string.cancel, null);
            errorDialog.setPositiveButton(R.string.retry_invite, (dialog, which) -> viewModel.resetPassword());
            errorDialog.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(ForgotPasswordViewModel.class);

        viewModel.getChangeViewData().observe(getViewLifecycleOwner(), this::onChangeViewData);

        // The email is copied only once, here. If the shared value changes later, this view model
        // is not updated until the next onActivityCreated.
        viewModel.setEmail(sharedViewModel.getEmail().getValue());
    }

    @Override
    public void onClick(final View view) {
        if (view.equals(nextButton)) {
            viewModel.resetPassword();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nuki_web_forgot_password, container, false);
        // The reset button is stored as nextButton so the base class's showProgress and
        // showContent can toggle it.
        nextButton = root.findViewById(R.id.reset_pwd);
        showProgressView = root.findViewById(R.id.show_progress);
        progressView = root.findViewById(R.id.progress);
        checkView = root.findViewById(R.id.check);

        nextButton.setOnClickListener(this);
        return root;
    }
}
