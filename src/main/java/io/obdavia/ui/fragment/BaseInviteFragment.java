/*
 * Runs an invite screen for one lock authorization. onCreate reads the lock, PIN and flags from
 * arguments built by createArguments, and onViewCreated wires the name, email and optional
 * box-email settings plus an embedded time-limited access child fragment. onResume runs the
 * security-PIN check once; it may offer SetSecurityPinActivity and then leads to the name dialog.
 * The continue button runs confirmInvite, which fills in a missing name or box email through
 * dialogs before handing off to the subclass's startPinVerification. Results come back through the
 * overridden callbacks, which share progressDialog and securityPin and either navigate to the code
 * screen, ask for the PIN again or retry.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AccessViewState;
import io.obdavia.ActionCallback2;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.App;
import io.obdavia.AnimRes;
import io.obdavia.EmbeddedTimeLimitedAccessFragment;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ErrorHandler;
import io.obdavia.EventRegistry;
import io.obdavia.FeatureFlags;
import io.obdavia.InviteHost;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import android.app.ProgressDialog;
import io.obdavia.RowFactory;
import androidx.activity.result.contract.ActivityResultContracts;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.securitypin.set.SetSecurityPinActivity;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseInviteFragment extends ErrorDialogPinRequestFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, TextInputSettingView.OnTextEnteredListener, InviteHost, ActionCallback2 {

    private static final Logger LOG = TaggedLogger.getLogger(BaseInviteFragment.class, "ui");

    /**
     * Looked up in onCreate from the "nukiId" argument, so every method that uses it must run
     * after onCreate.
     */
    private Authorization smartLock = null;

    protected ToggleSettingView toggleSetting = null;
    private TextInputSettingView nameSetting = null;
    private TextInputSettingView emailSetting = null;
    private TextInputSettingView boxEmailSetting = null;
    private Button continueButton = null;

    /**
     * Starts as the lock's email in onViewCreated and is replaced by onTextEntered; confirmInvite
     * passes the current value to startPinVerification.
     */
    private String email = null;

    /**
     * Taken from the arguments, falling back to the lock's stored PIN value. It is then
     * overwritten by the PIN-check callbacks, the set-PIN result and onSecurityPinResult, and
     * zeroed by resetSecurityPin.
     */
    private int securityPin;
    /**
     * The value 2 routes onInvitationCreated to the checklist variant of the code screen; the
     * value is also forwarded to createInvite.
     */
    private byte origin;

    private EmbeddedTimeLimitedAccessFragment settingsFragment;
    /**
     * When true and the PIN is 0 after a successful check, the user is offered to set a PIN before
     * naming.
     */
    private boolean checkDefaultPin = true;

    /**
     * onResume starts the PIN flow only while this is false and then sets it, so the check runs at
     * most once per instance.
     */
    private boolean skipVerify = false;

    /**
     * onViewCreated reads this right after calling onPinFlowStart, so a subclass that sets it in
     * that hook also swaps the email views.
     */
    private boolean needsBoxEmail = false;

    /**
     * Only one progress dialog is tracked; each new one is preceded by dismissProgress so an
     * earlier dialog does not linger.
     */
    private ProgressDialog progressDialog;

    /**
     * Set once onFailure reports a success code; it then blocks the PIN flow in onResume and the
     * reset in resetSecurityPin.
     */
    private boolean pinSet = false;
    /**
     * isClosable returns the negation; only subclasses change it.
     */
    protected boolean backDisabled = false;

    /**
     * The keys must match those read in onCreate; for example, verifyPinLocally is stored as
     * "check_default_pin".
     */
    public static Bundle createArguments(final int nukiId, final int pin, boolean verifyPinLocally, byte origin, boolean skipVerify) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", pin);
        args.putBoolean("check_default_pin", verifyPinLocally);
        args.putByte("origin", origin);
        args.putBoolean("skip_verify", skipVerify);
        return args;
    }

    public abstract int getTitleResId();

    /**
     * Needs onViewCreated to have run, because both nameSetting and settingsFragment are assigned
     * there.
     */
    public void refreshName() {
        nameSetting.setSummary(getAuthEntry().getName());
        settingsFragment.reloadFromEntry();
    }

    /**
     * Registered in a field initializer so registration happens when the fragment is constructed,
     * before it is started, as the Activity Result API requires. Results go to onInvitePinResult.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onInvitePinResult);

    private void startSetSecurityPin() {
        // Opens the set-PIN screen for the current lock and PIN with the INVITE origin.
        Intent startSetPinActivityIntent = SetSecurityPinActivity.newIntent(requireContext(), getSmartLock().getNukiId(), getSecurityPin(),
                null, SetSecurityPinActivityViewModel.PinOrigin.INVITE);
        resultLauncher.launch(startSetPinActivityIntent);
    }

    private void onInvitePinResult(final androidx.activity.result.ActivityResult result) {
        // A cancelled or empty result changes nothing. On success the "pin" extra (0 if absent)
        // becomes the PIN, and the name dialog is forced open even if a name already exists.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            securityPin = result.getData().getIntExtra("pin", 0);
            showNameDialog(false, true);
        }
    }

    /**
     * Runs in two passes: the first call with writePin false checks the PIN, and onFailure
     * then calls this again with writePin true, which hands the result to showDialogIfValid.
     */
    private void startSecurityPinFlow(final boolean writePin, boolean pinCodeChanged) {

        // The retry path re-enters this method while the previous dialog is still showing, so it
        // is dismissed before a new non-cancelable indeterminate one is shown.
        dismissProgress();
        progressDialog = ProgressDialog.show(getActivity(),
                null, getResources().getString(StringIds.checking_pin), true, false);
        PinHelper.checkSecurityPin(getActivity(), communicationEndpoint, getSmartLock(),
                getSecurityPin(), pinCodeChanged, new PinHelper.SecurityPinCallback() {
                    @Override
                    public void onFailure(int nukiId, int securityPin) {
                        // Errors that ErrorHandler recognizes are handed to it, and the flow ends
                        // here without reaching the second pass.
                        if (ErrorHandler.canHandle(nukiId)) {
                            ErrorHandler.handle(getActivity(), getSmartLock(), nukiId);
                            return;
                        }

                        if (writePin) {
                            BaseInviteFragment.this.showDialogIfValid(nukiId, securityPin);
                        } else {
                            startSecurityPinFlow(true, false);
                        }
                    }

                    @Override
                    public void onPinChanged(int pin) {
                        // Keeps the field in step so later steps and the invite itself use the
                        // changed PIN.
                        securityPin = pin;
                    }

                    @Override
                    public void onSuccess(int failedAttempts) {
                        progressDialog.dismiss();

                        // For example, with check_default_pin true and PIN 0 the user chooses
                        // between setting a PIN (positive) and naming straight away (negative);
                        // with PIN 1234 the name dialog follows directly.
                        if (BaseInviteFragment.this.checkDefaultPin && BaseInviteFragment.this.getSecurityPin() == 0) {

                            if (getActivity() != null && !getActivity().isFinishing())
                                new MaterialAlertDialogBuilder(getActivity())
                                        .setMessage(getSuccessMessageResId())
                                        .setNegativeButton(android.R.string.no, (dialog, which) -> onNegative(dialog, which))
                                        .setPositiveButton(StringIds.set_pin, (dialog, which) -> onPositive(dialog, which))
                                        .show();

                        } else {
                            // With safeName false, showNameDialog opens only if the entry has no
                            // name.
                            showNameDialog(false, false);
                        }
                    }

                    @Override
                    public void onRetry() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onPinEntered(boolean pinCodeChanged) {
                        // A newly entered PIN restarts the check at the first pass, carrying
                        // whether the code changed.
                        startSecurityPinFlow(false, pinCodeChanged);
                    }

                    @Override
                    public void onCanceled() {
                        progressDialog.dismiss();

                        // Cancelling the PIN prompt leaves this screen through the activity's back
                        // handling.
                        requireActivity().onBackPressed();
                    }

                    private void onNegative(final DialogInterface dialog, final int which) {
                        showNameDialog(false, false);
                    }


                    private void onPositive(final DialogInterface dialog, final int which) {
                        startSetSecurityPin();
                    }
                });
    }

    @Override
    public void onClick(final View v) {
        // Clicks are dispatched by view identity. The name row forces the name dialog even when a
        // name exists, and the box-email row opens without a follow-up invite.
        if (v.equals(continueButton)) {
            confirmInvite();
        } else if (v.equals(nameSetting)) {
            showNameDialog(false, true);
        } else if (v.equals(boxEmailSetting)) {
            showBoxEmailDialog(false);
        }
    }

    protected void setToggleVisible(final boolean visible) {
        toggleSetting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Opens only if the entry has no name or safeName forces it. doInvite makes a successful save
     * call confirmInvite again, resuming the invite.
     */
    private void showNameDialog(final boolean doInvite, final boolean safeName) {

        if (getActivity() != null && !getActivity().isFinishing()) {

            if (getAuthEntry() == null || TextUtils.isEmpty(getAuthEntry().getName()) || safeName) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

                View dialogContent = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialog_named_lock2, null);

                EditText nameEditText = (EditText) dialogContent.findViewById(ViewIds.name_input);

                // getAuthEntry() is dereferenced here without the null check made above, so a
                // null entry with safeName true fails at this line.
                if (!TextUtils.isEmpty(getAuthEntry().getName())) {
                    nameEditText.setText(getAuthEntry().getName());
                    nameEditText.setSelection(nameEditText.getText().length());
                }
                // The positive listener is empty because bindNameButton replaces the button's
                // click handler on show; the dialog therefore stays open on empty input instead of
                // closing automatically.
                builder
                        .setView(dialogContent)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false);

                final AlertDialog dialog = builder.create();

                if (dialog.getWindow() != null) {
                    // Opens the keyboard as soon as the dialog appears.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

                // The dialog's buttons are only reachable once it is shown, so the save handler is
                // attached in the show listener.
                dialog.setOnShowListener(dialog1 -> bindNameButton(dialog, nameEditText, doInvite, dialog1));
                dialog.show();
            }
        }
    }

    private void showBoxEmailDialog(final boolean doInvite) {

        // Does nothing unless the entry is a BoxAuthEntry and the subclass requested a box email.
        if (getAuthEntry() instanceof BoxAuthEntry && needsBoxEmail) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

                View dialogContent = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialog_box_email, null);

                EditText emailEditText = (EditText) dialogContent.findViewById(ViewIds.email_input);
                String email = ((BoxAuthEntry) getAuthEntry()).getEmail();
                // Only a value matching Patterns.EMAIL_ADDRESS is prefilled; an invalid stored
                // value leaves the field empty.
                if (email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailEditText.setText(email);
                    emailEditText.setSelection(emailEditText.getText().length());
                }

                builder
                        .setView(dialogContent)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false);

                final AlertDialog dialog = builder.create();

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }

                // Same deferred binding as the name dialog: saveBoxEmail validates the input
                // before the dialog is closed.
                dialog.setOnShowListener(dialog1 -> bindBoxEmailButton(dialog, emailEditText, doInvite, dialog1));
                dialog.show();
            }
        }
    }

    /**
     * Checks run in order: a non-empty name, then a valid box email when needed, then the access
     * range, then the feature flag. A failing name or email check opens its dialog with doInvite
     * true, and saving it re-enters this method. For example, an empty name opens the dialog, and
     * entering "Front door" saves it and calls confirmInvite again.
     */
    private void confirmInvite() {
        if (getAuthEntry().getName() != null && !getAuthEntry().getName().isEmpty()) {

            if (getAuthEntry() instanceof BoxAuthEntry && needsBoxEmail) {
                if (((BoxAuthEntry) getAuthEntry()).getEmail() == null || !android.util.Patterns.EMAIL_ADDRESS.matcher(((BoxAuthEntry) getAuthEntry()).getEmail()).matches()) {
                    showBoxEmailDialog(true);
                    return;
                }
            }

            // If the child fragment rejects the range, the method returns without any message of
            // its own.
            if (settingsFragment.validateRange(getAuthEntry())) {
                if (FeatureFlags.isInviteAvailable()) {
                    dismissProgress();
                    progressDialog = ProgressDialog.show(getActivity(), null, getString(StringIds.creating_invite), true, false);
                    // Passes this fragment as the callback, so the outcome arrives in methods such
                    // as onWrongPin, onTooManyUsers and onInvitationCreated.
                    startPinVerification(email, securityPin, this);
                } else {
                    if (getActivity() != null && !getActivity().isFinishing())
                        new MaterialAlertDialogBuilder(getActivity())
                                .setMessage(StringIds.invite_unavailable)
                                .setPositiveButton(StringIds.retry, (dialog, which) -> retryPinCheck(dialog, which))
                                .setNegativeButton(StringIds.cancel, null)
                                .show();
                }
            }
        } else {
            showNameDialog(true, true);
        }
    }

    private void retryPinCheck(DialogInterface dialog, int which) {
        confirmInvite();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Final, so every subclass shares this layout and the view ids looked up in onViewCreated.
        return inflater.inflate(LayoutIds.fragment_invite_base, container, false);
    }

    public final boolean shouldSkipBack() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Requires arguments from createArguments. nukiId is then taken from the found lock rather
        // than the raw argument and is later passed on in navigation.
        smartLock = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = smartLock.getNukiId();
        // When the argument is missing, the lock's stored PIN value is the default.
        securityPin = args.getInt("securityPin", getSmartLock().getPinValue());
        checkDefaultPin = args.getBoolean("check_default_pin", true);
        origin = args.getByte("origin");
        skipVerify = args.getBoolean("skip_verify", false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueButton = (Button) view.findViewById(ViewIds.continue_button);
        continueButton.setOnClickListener(this);

        toggleSetting = (ToggleSettingView) view.findViewById(ViewIds.toggle_setting);

        nameSetting = (TextInputSettingView) view.findViewById(ViewIds.name_setting);
        nameSetting.setTitle(StringIds.name);
        nameSetting.setOnClickListener(this);

        email = smartLock.getEmail();

        emailSetting = (TextInputSettingView) view.findViewById(ViewIds.email_setting);
        emailSetting.setTitle(getTitleResId());
        emailSetting.setSummary(email);
        emailSetting.setLayout(LayoutIds.partial_setting_input_email);
        emailSetting.setOnTextEnteredListener(this);

        // The box-email row is optional in the layout, so its click listener is attached only when
        // it exists.
        boxEmailSetting = (TextInputSettingView) view.findViewById(ViewIds.box_email_setting);
        if (boxEmailSetting != null)
            boxEmailSetting.setOnClickListener(this);


        toggleSetting.setOnToggleCheckedListener(this);
        // Subclass hook that runs before needsBoxEmail is read below.
        onPinFlowStart();

        if (needsBoxEmail) {
            emailSetting.setVisibility(View.GONE);
            boxEmailSetting.setVisibility(View.VISIBLE);
        }


        EventRegistry.register(this);

        final FragmentManager childFragmentManager = getChildFragmentManager();

        // After recreation, the child fragment manager already holds the settings fragment, so it
        // is reused. Otherwise one is instantiated with savedInstanceState as its arguments and
        // added with an enter animation.
        settingsFragment = (EmbeddedTimeLimitedAccessFragment) childFragmentManager.findFragmentById(ViewIds.auth_options_container);
        if (settingsFragment == null) {
            settingsFragment = (EmbeddedTimeLimitedAccessFragment) Fragment.instantiate(requireActivity(), EmbeddedTimeLimitedAccessFragment.class.getName(), savedInstanceState);
            childFragmentManager.beginTransaction().setCustomAnimations(AnimRes.enter, 0, 0, 0).add(ViewIds.auth_options_container, settingsFragment).commit();
        }
    }

    @Override
    public void onFailure(final int detailedError, final int internalError) {
        // When ErrorHandler classes the detailed error as success, the lock is marked as having a
        // changed PIN and pinSet stops any later reset or re-check.
        if (ErrorHandler.isSuccess(detailedError)) {
            smartLock.setPinChanged(true);
            pinSet = true;
        }
    }

    protected void dismissProgress() {
        // Does nothing when no dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void resetSecurityPin(int result) {
        // result 804 without a written pin resets the stored pin to 0
        if (!pinSet && result == 804) {
            // The zero is written to both this field and the lock, so later calls to getPinValue
            // also see it.
            securityPin = 0;
            getSmartLock().setPinValue(0);
        }
    }

    @Override
    public void onTooManyUsers() {
        LOG.warn("too many users for device");
        dismissProgress();
        // OK retries createInvite with the current PIN and origin, without notification.
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(StringIds.too_many_users)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> retryCreateInvite(dialog, which))
                .show();
    }

    @Override
    public void onSecurityPinResult(final boolean success, final int pin, final int requestIdentifier, final Object pendingAction) {
        // The PIN is stored on every successful result. Only identifier 3000, the one onWrongPin
        // requests, also reruns confirmInvite with the newly entered PIN.
        if (success) {
            this.securityPin = pin;
        }
        if (requestIdentifier == 3000 && success) {
            confirmInvite();
        }
    }

    @Override
    public void onInvitationCreated(final String code) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onInvitationCreated");
        }
        dismissProgress();

        if (getActivity() != null && !getActivity().isFinishing()) {
            // When a box email is needed, no code screen is shown; showPinErrorAndRetry toasts and
            // calls createInvite again with sendNotification true.
            if (needsBoxEmail) {
                showPinErrorAndRetry();
                return;
            }

            int actionId = ViewIds.action_show_code;
            boolean originChecklist = false;

            // For example, origin 2 selects action_show_code_checklist and passes originChecklist
            // true; any other origin uses action_show_code with false.
            if (origin == 2) {
                actionId = ViewIds.action_show_code_checklist;
                originChecklist = true;
            }

            Bundle args = new Bundle();
            args.putString("code", code);
            args.putInt("nukiId", nukiId);
            args.putSerializable("deviceType", getSmartLock().getDeviceType());
            args.putInt("securityPin", getSecurityPin());
            args.putBoolean("originChecklist", originChecklist);

            NavHostFragment.findNavController(this).navigate(actionId, args);
        }
    }

    private void retryCreateInvite(DialogInterface dialog, int which) {
        // Recreates the invite with the current lock, PIN and origin and no notification.
        createInvite(getSmartLock(), getSecurityPin(), origin, false);
    }

    private void saveName(final EditText nameEditText, final AlertDialog dialog, final boolean doInvite, final View view) {
        // The text is trimmed first, so whitespace-only input counts as empty, shows a toast and
        // leaves the dialog open.
        String name = nameEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(name)) {
            nameSetting.setSummary(name);
            getAuthEntry().setName(name);
            dialog.cancel();
            if (doInvite) {
                confirmInvite();
            }
        } else {
            Toast.makeText(getContext(), StringIds.empty_name, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void bindNameButton(final AlertDialog dialog, final EditText nameEditText,
                                final boolean doInvite, final DialogInterface dialog1) {
        Button saveNameButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveNameButton.setOnClickListener(v -> saveName(nameEditText, dialog, doInvite, v));
    }

    private void saveBoxEmail(final EditText nameEditText, final AlertDialog dialog, final boolean doInvite, final View view) {
        String name = nameEditText.getText().toString().trim();

        if (android.util.Patterns.EMAIL_ADDRESS.matcher(name).matches()) {
            boxEmailSetting.setSummary(name);
            ((BoxAuthEntry) getAuthEntry()).setEmail(name);
            dialog.cancel();
            if (doInvite) {
                confirmInvite();
            }
        } else {
            Toast.makeText(getContext(), StringIds.invalid_email, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void bindBoxEmailButton(final AlertDialog dialog, final EditText emailEditText,
                                    final boolean doInvite, final DialogInterface dialog1) {
        Button saveBoxEmailButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveBoxEmailButton.setOnClickListener(v -> saveBoxEmail(emailEditText, dialog, doInvite, v));
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(StringIds.invite_title);
    }

    @Override
    public final void onTextEntered(final TextInputSettingView settingView, final String newValue) {
        // Only the email row is handled, and empty input is ignored, keeping the previous address.
        if (settingView.equals(emailSetting) && !TextUtils.isEmpty(newValue)) {
            emailSetting.setSummary(newValue);
            email = newValue;
        }
    }

    private void showPinErrorAndRetry() {
        Toast.makeText(getContext(), StringIds.box_invite_sent, Toast.LENGTH_LONG).show();
        createInvite(getSmartLock(), getSecurityPin(), origin, true);
    }

    /**
     * Subclasses send the invite; sendNotification is true only from showPinErrorAndRetry.
     */
    protected abstract void createInvite(Authorization smartLock, int securityPin, byte origin, boolean sendNotification);

    /**
     * Subclasses verify the PIN and report back through the given callback, which confirmInvite
     * sets to this fragment.
     */
    protected abstract void startPinVerification(String email, int securityPin, ActionCallback2 actionCallback2);

    protected abstract int getSuccessMessageResId();

    @Override
    public void onResume() {
        super.onResume();
        // Returning from SetSecurityPinActivity resumes the fragment again; setting skipVerify
        // prevents the check from restarting at that point.
        if (!pinSet && !skipVerify) {
            startSecurityPinFlow(false, false);
            skipVerify = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the child's fields from the entry on every start; onViewCreated has always
        // assigned settingsFragment by then.
        settingsFragment.reloadFromEntry();
    }

    /**
     * Default is a no-op; onViewCreated calls it after the views are bound and before
     * needsBoxEmail is read.
     */
    protected void onPinFlowStart() {

    }

    @Override
    public void onWrongPin() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("wrong pin for create invite");
        }
        dismissProgress();
        // Identifier 3000 routes the entered PIN back to onSecurityPinResult, which retries
        // confirmInvite.
        requestSecurityPin(getSmartLock(), 3000, null);
    }

    protected void setNeedsBoxEmail(boolean needsBoxEmail) {
        this.needsBoxEmail = needsBoxEmail;
    }

    @Override
    public AccessViewState getTimeConverter() {
        // Builds a new row from the current lock on each call.
        return new RowFactory().createRow(getActivity(), smartLock);
    }

    public boolean isClosable() {
        return !backDisabled;
    }

    protected final Authorization getSmartLock() {
        return smartLock;
    }

    protected final int getSecurityPin() {
        return securityPin;
    }
}
