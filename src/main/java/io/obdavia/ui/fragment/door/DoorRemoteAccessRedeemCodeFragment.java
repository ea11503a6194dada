/*
 * Lets the user enter or confirm an 11-character remote-access code for one stored door and redeem
 * it through DoorRemoteAccessRedeemCodeViewModel. onCreate reads the device, the PIN and an
 * optional prefilled code from the arguments. onCreateView configures the input and submit button,
 * and onActivityCreated attaches the view model and observes its results. Submitting by button or
 * keyboard Done shows progress and calls redeemCode. handleViewState then shows success, an error,
 * a PIN prompt that retries with the new PIN, or a support dialog, and success ends in
 * RedeemCallback.
 */
package io.obdavia.ui.fragment.door;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.CodeFormatWatcher;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.SupportMailSender;
import io.obdavia.ViewIds;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorRemoteAccessRedeemCodeFragment extends DoorRemoteAccessRedeemCodeFragmentBase implements View.OnClickListener,
        TextView.OnEditorActionListener,
        TextWatcher,
        ProgressButton.OnDoneListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorRemoteAccessRedeemCodeFragment.class, "ui");

    /**
     * Host activity, required in onAttach; told of success in onDoneShownListener.
     */
    public RedeemCallback callback;
    /**
     * Created in onActivityCreated, so it is null before then; submitCode and onSecurityPinResult
     * rely on it.
     */
    public DoorRemoteAccessRedeemCodeViewModel viewModel;

    public Authorization device = null;
    /**
     * Current PIN; replaced after a successful PIN prompt and kept in step with the view model's
     * copy.
     */
    public int securityPin;
    public ProgressButton submitButton;
    public EditText codeInput;
    /**
     * Code passed in as raac, possibly null or empty; written into the field by restoreCode.
     */
    public String initialCode;

    /**
     * raac may be null, in which case restoreCode leaves the field untouched.
     */
    public static Bundle createArguments(int nukiId, int securityPin, String raac) {
        final Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        arguments.putString("raac", raac);

        return arguments;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(StringIds.remote_access_title);
    }

    @Override
    public int getDialogTitleRes() {
        return StringIds.remote_access_description;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            callback = (RedeemCallback) context;
        } catch (final ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Dereferenced immediately, so nukiId must identify a stored authorization.
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = device.getNukiId();
        securityPin = args.getInt("securityPin", device.getSecurityPin());
        initialCode = args.getString("raac");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_door_remote_access_redeem_code, container, false);

        codeInput = view.findViewById(ViewIds.code_input);
        submitButton = view.findViewById(ViewIds.submit_button);
        submitButton.setOnDoneListener(this);

        codeInput.addTextChangedListener(new CodeFormatWatcher());
        // Filters apply in order on each edit: at most 11 characters, upper-casing, then the
        // invitation-code character filter.
        codeInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11),
                new InputFilter.AllCaps(),
                new InvitationCodeInputViewModel.CodeInputFilter()});
        // Visible-password variation with no suggestions shows the typed characters plainly and
        // keeps the keyboard from offering word completions.
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // This fragment's own watcher enables the submit button; it is removed again in
        // onDestroyView.
        codeInput.addTextChangedListener(this);
        codeInput.setOnEditorActionListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }

    /**
     * Consumes each result event through getContentIfNotHandled. A null event, or null content,
     * changes nothing.
     */
    private void handleViewState(final Event2<DoorRemoteAccessRedeemCodeViewModel.RedeemResult> event) {
        if (event == null) {
            return;
        }

        final DoorRemoteAccessRedeemCodeViewModel.RedeemResult data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }

        if (data != null) {
            if (data.getState() == DoorRemoteAccessRedeemCodeViewModel.RedeemState.STATE_RA_ACTIVATED) {
                // The success path continues in onDoneShownListener once the button reports that
                // the done state has been shown.
                submitButton.showDone();
            } else if (data.getState() == DoorRemoteAccessRedeemCodeViewModel.RedeemState.STATE_RA_NOT_ACTIVATED
                    || data.getState() == DoorRemoteAccessRedeemCodeViewModel.RedeemState.STATE_REQUEST_FAILED) {
                // remote access activation or status failed

                submitButton.reset();
                showError(data.getDetailedError(), data.getInternalError());

            } else if (data.getState() == DoorRemoteAccessRedeemCodeViewModel.RedeemState.STATE_WRONG_PIN) {
                // Wrong PIN: asks for it again with action 101. onSecurityPinResult receives the
                // new PIN and resubmits the current text.
                submitButton.reset();
                requestSecurityPin(device, 101, null);
            } else if (data.getState() == DoorRemoteAccessRedeemCodeViewModel.RedeemState.STATE_CODE_WRONG) {
                // Code rejected (the view model maps detailed error 820 to this state): offers a
                // support mail or cancel.
                submitButton.reset();
                showCancelDialog();
            }
        }
    }

    private void showError(final Integer detailedError, final Integer internalError) {
        // Detailed errors that ErrorHandler accepts are handled with the device. Anything else,
        // including the null codes of a plain not-activated result, goes to showDialogIfValid.
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), device,
                    detailedError);
        } else {
            showDialogIfValid(detailedError,
                    internalError);
        }
    }

    /**
     * Called after the PIN prompt. On failure nothing happens and the button stays reset. On
     * success the PIN is stored both here and in the view model before redeeming again, because
     * the view model reads its own copy.
     */
    @Override
    public void onSecurityPinResult(boolean successful, final int securityPin, int action, Object data) {
        if (successful) {
            this.securityPin = securityPin;
            viewModel.setSecurityPin(securityPin);
            submitCode(codeInput.getText().toString());
        }
    }

    @Override
    public void onDoneShownListener(View view) {
        // raac is null here because the code has already been redeemed.
        this.callback.onPurchaseResult(nukiId, securityPin, null);
    }

    /**
     * The progress state lasts until handleViewState calls showDone or reset.
     */
    public final void submitCode(final String code) {
        submitButton.showProgress();

        viewModel.redeemCode(code);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(submitButton)) {
            // Only empty text is rejected here; the button itself is enabled only at 11 characters
            // by onTextChanged.
            if (codeInput.getText() != null && !codeInput.getText().toString().isEmpty()) {
                submitCode(codeInput.getText().toString());
            }
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.equals(codeInput)
                && actionId == EditorInfo.IME_ACTION_DONE) {

            // Keyboard Done submits only a full 11-character entry. Returning false leaves the
            // event unconsumed, so the default Done handling still runs.
            if (codeInput.getText().toString().length() == 11) {
                submitCode(codeInput.getText().toString());
            }
        }

        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables submit only at exactly 11 characters, so 10 keeps it disabled. Any hyphens count
        // here and are stripped later by the view model.
        submitButton.setEnabled(s.length() == 11);
    }

    public final void showCancelDialog() {
        new DialogBuilder(getActivity())
                .setMessage(StringIds.remote_access_code_wrong_message)
                .setPositiveButton(StringIds.remote_access_contact_support,
                        (dialog, which) -> startRemoteAccess(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Sends a support mail with the door id and the code exactly as typed; requireActivity throws
     * if the fragment is no longer attached.
     */
    public final void startRemoteAccess(DialogInterface dialog, int which) {
        final SupportMailSender mailSender = new SupportMailSender();
        mailSender.sendDoorActivationCodeMail(requireActivity(),
                nukiId,
                codeInput.getText().toString());
    }

    public final void restoreCode() {
        // Does nothing for a null or empty initialCode; otherwise replaces the field text and
        // moves the cursor to its end.
        if (!TextUtils.isEmpty(initialCode)) {
            codeInput.setText(initialCode);
            codeInput.setSelection(codeInput.getText().length());
        }
    }

    public final void scheduleRestoreCode() {
        // Runs restoreCode 500 ms later on the looper of the calling thread, which is the main
        // thread when called from onResume.
        new Handler().postDelayed(this::restoreCode, 500);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the passed code is written back into the field each time the
        // screen returns.
        scheduleRestoreCode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same instance and its running requests survive view
        // recreation until the fragment is destroyed for good.
        viewModel =
                new ViewModelProvider(this).get(DoorRemoteAccessRedeemCodeViewModel.class);

        viewModel.setDevice(device);
        viewModel.setSecurityPin(securityPin);

        // Observed with the view lifecycle, so results stop arriving when the view is destroyed
        // and are observed again for the next view.
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), this::handleViewState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (codeInput != null) {
            codeInput.removeTextChangedListener(this);
        }
    }

    /**
     * Must be implemented by the hosting activity; this fragment always passes raac as null.
     */
    public interface RedeemCallback {

        void onPurchaseResult(final int nukiId, final int securityPin, final String raac);
    }

}
