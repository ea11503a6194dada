/*
 * One-time token screen that finishes a login using the device, security PIN, email and password
 * already held in the shared activity view model. The submit button is enabled only while exactly
 * six characters are entered. Submitting calls LoginOtpViewModel.submitOtp, whose state events
 * lead to error dialogs, progress, the finished screen with a matching FinishedAction, or the
 * security PIN dialog. That dialog's result comes back through the shared pin action events, and
 * onSecurityPinResult either resumes or cancels the login.
 */
package io.obdavia.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import io.obdavia.ErrorDialog;
import io.obdavia.Event2;
import io.obdavia.FinishedArgs;
import io.obdavia.LoginOtpViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import io.obdavia.SecurityPinDialog;
import io.obdavia.SecurityPinViewModel;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;

public class NukiWebLoginOtpFragment extends BaseWebFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(NukiWebLoginOtpFragment.class, "ui");

    public EditText otpInput;
    public LoginOtpViewModel viewModel;

    public void onChangeViewData(final Event2<LoginOtpViewModel.ChangeViewData> event) {
        if (event == null) {
            return;
        }
        LoginOtpViewModel.ChangeViewData changeViewData = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("handleChangeViewData, data = " + changeViewData);
        }
        if (changeViewData == null) {
            return;
        }

        // Only the general error passes both detail ids to the dialog. The other errors show a
        // single message through showErrorMessage.
        if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_GENERAL) {
            showErrorDialog(R.string.nuki_web_error_general, changeViewData.getDetail(), changeViewData.getSecondDetail());
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_KEYTURNER_FW_TOO_OLD) {
            showErrorMessage(R.string.error_nuki_web_firmware_too_old);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_GENERAL_UNKNOWN) {
            showRetryDialog(R.string.nuki_web_error_internet);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_TOO_MANY_USERS_DOOR) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_door);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_TOO_MANY_USERS_OPENER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_opener);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ERROR_TOO_MANY_USERS_KEYTURNER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_keyturner);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.OTP_TOO_MANY_RETRIES) {
            showErrorMessage(R.string.error_nuki_web_login_otp_too_many_attempts);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.OTP_WRONG) {
            showErrorMessage(R.string.error_nuki_web_login_otp_token_invalid);
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.LOGIN_OTP_PROGRESS) {
            showProgress();
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.DEVICE_AUTHORIZATION_CONFLICT) {
            // The four outcomes that end the login each open the finished screen with their own
            // action: conflict becomes ACTION_ON_DIFFERENT_ACCOUNT, updated permissions become
            // ACTION_PERMISSION_UPDATED, already registered becomes ACTION_ALREADY_ACTIVATED, and
            // success becomes ACTION_LOGIN_SUCCESS.
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ON_DIFFERENT_ACCOUNT).build().toBundle());
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.AUTH_PERMISSIONS_UPDATED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_PERMISSION_UPDATED).build().toBundle());
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.ALREADY_REGISTERED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ALREADY_ACTIVATED).build().toBundle());
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.LOGIN_OTP_SUCCESS) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_LOGIN_SUCCESS).build().toBundle());
        } else if (changeViewData.getType() == LoginOtpViewModel.ErrorType.SECURITY_PIN_REQUIRED) {
            // The content is restored first so the button is back when the dialog closes. The PIN
            // dialog opens directly through the NavController, without the fade used by navigate.
            showContent();
            getNavController().navigate(R.id.security_pin_dialog, new SecurityPinDialog.Builder(viewModel.getSecurityPinArgument()).build().toBundle());
        }
    }

    /**
     * Handles the PIN dialog's outcome once per event; any action other than SUCCESS or CANCELED
     * is ignored.
     */
    public final void onSecurityPinResult(final Event2<SecurityPinViewModel.ResultAction> event) {
        if (event == null) {
            return;
        }
        final SecurityPinViewModel.ResultAction resultAction = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("handleEnterSecurityPinResultAction, data = " + resultAction);
        }
        if (resultAction == SecurityPinViewModel.ResultAction.SUCCESS) {
            // The PIN entered in the dialog is read from the shared view model and set before
            // continueLogin, so the resumed login uses it and not the value copied at creation.
            viewModel.setSecurityPin(sharedViewModel.getSecurityPinLiveData().getValue());
            viewModel.continueLogin();
        } else if (resultAction == SecurityPinViewModel.ResultAction.CANCELED) {
            viewModel.cancelLogin();
        }
    }


    public void showRetryDialog(final int messageResId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showContent();
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getString(messageResId));
            errorDialog.setNegativeButton(android.R.string.cancel, null);
            // Retry rereads otpInput when clicked. It does not check the six-character rule that
            // the submit button enforces.
            errorDialog.setPositiveButton(R.string.retry_invite, (dialog, which) -> viewModel.submitOtp(otpInput.getText().toString()));
            errorDialog.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same owner and factory as the base lookup, so this returns the instance already held in
        // sharedViewModel.
        NukiWebActivityViewModel webSharedViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(NukiWebActivityViewModel.class);
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(LoginOtpViewModel.class);
        webSharedViewModel.getPinActionEvents().observe(getViewLifecycleOwner(), this::onSecurityPinResult);
        // These inputs are copied once when the activity is created. Later changes reach the view
        // model only through onSecurityPinResult, which updates the PIN.
        viewModel.setDevice(webSharedViewModel.getAuthorizationLiveData().getValue());
        viewModel.setSecurityPin(webSharedViewModel.getSecurityPinLiveData().getValue());
        viewModel.setEmail(webSharedViewModel.getEmail().getValue());
        viewModel.setPassword(webSharedViewModel.getPassword().getValue());
        viewModel.getSharedResult().observe(getViewLifecycleOwner(), webSharedViewModel::onLoginOtpResult);
        viewModel.getChangeViewData().observe(getViewLifecycleOwner(), this::onChangeViewData);
    }

    @Override
    public void onClick(final View view) {
        if (view.equals(nextButton)) {
            viewModel.submitOtp(otpInput.getText().toString());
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
        View root = inflater.inflate(R.layout.fragment_nuki_web_login_otp, container, false);
        otpInput = root.findViewById(R.id.otp_token);
        nextButton = root.findViewById(R.id.next);
        showProgressView = root.findViewById(R.id.show_progress);
        progressView = root.findViewById(R.id.progress);
        checkView = root.findViewById(R.id.check);
        // Starts disabled. The text watcher below is what enables the button.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        otpInput.requestFocus();

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(otpInput, InputMethodManager.SHOW_IMPLICIT);
        otpInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // With fewer or more than six characters, GO is ignored and returns false so the
                // editor handles it normally.
                if (!nextButton.isEnabled()) {
                    return handled;
                }
                viewModel.submitOtp(otpInput.getText().toString());
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                handled = true;
            }
            return handled;
        });
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            // the token is complete at six characters
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Exact-length check: 5 or 7 characters keep the button disabled, and only 6
                // enables it, which in turn gates the GO action above.
                nextButton.setEnabled(s.length()==6);
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        return root;
    }
}
