/*
 * Runs an invite-a-user settings screen for one lock authorization. It checks the security PIN,
 * offers to replace a PIN of 0, asks for the invitee's name, validates the access window kept by a
 * child fragment, and then hands invite creation to the subclass. onCreate reads the arguments
 * made by createArguments, onCreateView attaches the child fragment, onViewCreated binds the
 * setting rows, and onResume starts PIN verification each time the screen comes back. securityPin,
 * progressDialog and device are shared by every step. Results return through ActionCallback2 and
 * the security-PIN result callback, which tells flows apart by the request codes 3000 and 4000.
 */
package io.obdavia.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.obdavia.AccessHost;
import io.obdavia.ActionCallback2;
import io.obdavia.AccessViewState;
import io.obdavia.RowFactory;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import androidx.fragment.app.FragmentTransaction;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.NetworkUtils;
import io.obdavia.Authorization;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Subclasses supply the layouts, the message and title resources, and the three abstract
 * operations at the end; the order of the invite steps is fixed here in final methods.
 */
public abstract class BaseManageUsersInviteFragment extends ExtendedSettingsFragment
        implements View.OnClickListener,
        ToggleSettingView.OnToggleCheckedListener,
        TextSettingView.OnTextEnteredListener,
        AccessHost, ActionCallback2 {

    public static final Logger LOG4 = TaggedLogger.getLogger(BaseManageUsersInviteFragment.class, "ui");

    public TextSettingView usernameSetting = null;
    public TextSettingView nukiNameSetting = null;
    public ToggleSettingView remoteAllowedSetting = null;
    public View remoteAllowedDivider = null;
    public ToggleSettingView smartActionsSetting = null;
    public ButtonSettingView createInviteButton = null;
    /**
     * Resolved once in onCreate from the nukiId argument and passed to every PIN, error and invite
     * call afterwards.
     */
    public Authorization device = null;
    /**
     * The one spinner shared by verifyPin and verifyPinAfterName; each of them calls
     * dismissProgressDialog before assigning a new one, so the earlier spinner is not left on
     * screen.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to the device name in onViewCreated, replaced by any non-empty text entered in
     * nukiNameSetting, and passed as the first argument of createInvite.
     */
    public String nukiName = null;
    /**
     * PIN used for verification and invite creation. onPinChanged and a successful
     * onSecurityPinResult update it, and handleResultCode sets it to -1. A value of 0 triggers the
     * change-PIN prompt while checkDefaultPin is true.
     */
    public int securityPin;
    public byte origin;
    public boolean checkDefaultPin = true;

    /**
     * Child fragment in limit_time_access_container; verifyPinAfterName asks it to validate the
     * access range, and onStart refreshes it.
     */
    public TimeLimitedAccessFragment timeLimitedAccessFragment;

    @Override
    public final boolean showsBackButton() {
        return true;
    }

    public abstract int getMessageResId();

    public abstract int getLayoutResId();

    /**
     * Called at the end of onViewCreated, so subclasses can adjust the initial UI.
     */
    public void onViewReady() {
    }

    /**
     * The keys must match the ones onCreate reads. securityPin is always put here, so the
     * device-PIN fallback in onCreate applies only to bundles built without this helper.
     */
    public static Bundle createArguments(int nukiId, int securityPin, boolean checkDefaultPin, byte origin) {
        Bundle bundle = new Bundle();
        bundle.putInt("nukiId", nukiId);
        bundle.putInt("securityPin", securityPin);
        bundle.putBoolean("check_default_pin", checkDefaultPin);
        bundle.putByte("origin", origin);
        return bundle;
    }

    /**
     * The divider and the toggle are shown or hidden together, so a hidden toggle leaves no
     * separator behind. Call this only after onViewCreated has bound both views.
     */
    public final void setRemoteAllowedVisible(boolean visible) {
        remoteAllowedDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        remoteAllowedSetting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pre-fills the saved name. On OK, input that trims to empty leaves the name unchanged and
     * goes no further. Only the call from verifyPinAfterName passes true, so the invite flow
     * resumes once a name is stored; calls made after PIN checks only record the name.
     */
    public final void showNameDialog(boolean verifyPinAfterName) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_name_input, null);
        final EditText editText = (EditText) view.findViewById(R.id.text);
        if (!TextUtils.isEmpty(getAuthEntry().getName())) {
            editText.setText(getAuthEntry().getName());
            editText.setSelection(editText.getText().length());
        }
        builder.setView(view).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                usernameSetting.setSummary(text);
                getAuthEntry().setName(text);
                dialog.cancel();
                if (verifyPinAfterName) {
                    verifyPinAfterName();
                }
            }
        }).setNegativeButton(android.R.string.cancel, (dialog, which) ->
        dialog.cancel()
        ).setCancelable(false);
        // The dialog can't be cancelled with back, so only its two buttons close it.
        AlertDialog alertDialog = builder.show();
        if (alertDialog.getWindow() != null) {
            // Forces the keyboard open so the name field can be typed into at once.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onTooManyUsers() {
        LOG4.error("too many users for device");
        dismissProgressDialog();
        new AlertDialog.Builder(getActivity()).setMessage(R.string.error_invite_too_many_users)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows a spinner the user can't cancel while the subclass changes the PIN. When
     * onSecurityPinResult calls this, securityPin already holds the new PIN, so onDone re-verifies
     * with it. onAborted skips verification and goes straight to the name dialog. A rejection goes
     * to ErrorHandler when it can handle the code, otherwise to showError.
     */
    public final void changePin(final int pin) {

        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null
                , getString(R.string.progress_setting_pin)
                , true, false);

        PinResultListener listener = new PinResultListener() {
            @Override
            public void onDone() {
                dialog.dismiss();
                verifyPin(false, false);
            }

            @Override
            public void onAborted() {
                dialog.dismiss();
                showNameDialog(false);
            }

            @Override
            public void onPinRejected(int errorCode, int detailCode) {
                dialog.dismiss();

                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), device, errorCode);
                } else {
                    showError(errorCode, detailCode);
                }
            }
        };
        requestPinChange(device, pin, listener);
    }

    /**
     * Only result code 804 has an effect: it clears the PIN here and on the authorization. For
     * example, 804 leaves securityPin at -1, which is not 0, so the default-PIN prompt in
     * verifyPin will not appear for it.
     */
    public final void handleResultCode(int resultCode) {
        if (resultCode == 804) {
            securityPin = -1;
            device.setSecurityPin(-1);
        }
    }

    @Override
    public void onClick(View v) {
        // Other views registered with this listener are ignored.
        if (v.equals(createInviteButton)) {
            verifyPinAfterName();
        } else if (v.equals(usernameSetting)) {
            showNameDialog(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps fields such as securityPin and progressDialog across
        // activity recreation.
        setRetainInstance(true);
        Bundle b = getArguments();
        // The arguments must be present and nukiId must resolve to an authorization, because
        // device is dereferenced on the next line.
        device = AuthorizationStore.getById(b.getInt("nukiId"));
        requestId = device.getRequestId();
        // The device's own PIN is used only when the bundle has no securityPin key.
        securityPin = b.getInt("securityPin", device.getSecurityPin());
        checkDefaultPin = b.getBoolean("check_default_pin", true);
        origin = b.getByte("origin");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutResId(), container, false);
        // After recreation the child already exists in the container, so it is looked up again
        // instead of adding a second copy; either way the field is set before onStart uses it.
        if (getChildFragmentManager().findFragmentById(R.id.limit_time_access_container) == null) {
            timeLimitedAccessFragment = (TimeLimitedAccessFragment) Fragment.instantiate(requireActivity(), TimeLimitedAccessFragment.class.getName(), savedInstanceState);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
            transaction.add(R.id.limit_time_access_container, timeLimitedAccessFragment);
            transaction.commit();
        } else {
            timeLimitedAccessFragment = (TimeLimitedAccessFragment) getChildFragmentManager().findFragmentById(R.id.limit_time_access_container);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the share chooser, so the PIN check
        // starts again each time the screen becomes visible.
        verifyPin(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        timeLimitedAccessFragment.refreshFromSettings();
    }

    @Override
    public final void onTextEntered(TextSettingView view, String text) {
        // Empty text is ignored, so the name entered earlier, or the device name, is kept.
        if (view.equals(nukiNameSetting) && !TextUtils.isEmpty(text)) {
            nukiNameSetting.setSummary(text);
            nukiName = text;
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        createInviteButton = (ButtonSettingView) v.findViewById(R.id.create_invite);
        createInviteButton.setOnClickListener(this);
        remoteAllowedSetting = (ToggleSettingView) v.findViewById(R.id.remote_allowed);
        remoteAllowedDivider = v.findViewById(R.id.remote_allowed_divider);
        smartActionsSetting = (ToggleSettingView) v.findViewById(R.id.smart_actions_enabled);

        usernameSetting = (TextSettingView) v.findViewById(R.id.username);
        usernameSetting.setTitle(R.string.text_manage_users_detail_username);
        usernameSetting.setOnClickListener(this);
        // Resets any earlier entry to the device name each time the view is created.
        nukiName = device.getName();
        nukiNameSetting = (TextSettingView) v.findViewById(R.id.nuki_name);
        nukiNameSetting.setTitle(getTitleResId());
        nukiNameSetting.setSummary(nukiName);
        nukiNameSetting.setLayout(R.layout.view_nuki_name_input);
        nukiNameSetting.setOnTextEnteredListener(this);
        remoteAllowedSetting.setOnToggleCheckedListener(this);
        smartActionsSetting.setOnToggleCheckedListener(this);
        // Called last so subclasses see fully bound views, for example the remoteAllowed rows used
        // by setRemoteAllowedVisible.
        onViewReady();
    }

    @Override
    public final boolean isNavigable() {
        return false;
    }

    public abstract int getTitleResId();

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_invite_user);
    }

    /**
     * Gates invite creation in order: a name is required, then a valid access range, then a
     * network connection. Only after all three does it show a spinner and call createInvite with
     * the current securityPin. The retry button in the no-internet dialog reruns every check from
     * the start.
     */
    public final void verifyPinAfterName() {
        if (getAuthEntry().getName() == null || getAuthEntry().getName().isEmpty()) {
            showNameDialog(true);
            return;
        }

        boolean hasValidAccessRange = timeLimitedAccessFragment.validateRange(getAuthEntry());
        // Stops without a dialog from this method; the spinner is not shown.
        if (!hasValidAccessRange) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.error_invite_no_internet)
                        .setPositiveButton(R.string.retry_invite, (dialog, id) -> verifyPinAfterName())
                        .setNegativeButton(R.string.text_dialog_cancel, null)
                        .show();
            }
            return;
        }
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.progress_create_invitation), true, false);
        createInvite(nukiName, securityPin, this);
    }

    @Override
    public AccessViewState getAccessLimit() {
        // Builds a new row each time from the current activity and authorization.
        return new RowFactory().createRow(getActivity(), getNukiDevice());
    }

    public final Authorization getNukiDevice() {
        return device;
    }

    public final int getPin() {
        return securityPin;
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * isRetry marks the second attempt after a failure. allowRetryOnConnectionFail is passed on to
     * PinHelper and is true only when onPinEntered asks for it.
     */
    public final void verifyPin(final boolean isRetry, final boolean allowRetryOnConnectionFail) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null,
                getResources().getString(R.string.progress_verifying_pin), true, false);

        PinHelper.SecurityPinCallback listener = new PinHelper.SecurityPinCallback() {
            @Override
            public void onSuccess(int result) {
                progressDialog.dismiss();
                // the default pin is still set: offer to change it before inviting
                if (checkDefaultPin && (securityPin == 0)) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new AlertDialog.Builder(getActivity()).setMessage(getMessageResId())
                                .setNegativeButton(android.R.string.no, (dialog, id) -> showNameDialog(false))
                                .setPositiveButton(R.string.text_dialog_default_admin_pin_change_button, (dialog, id) -> requestSecurityPin(device, 4000, null))
                                .show();
                    }
                    return;
                }
                showNameDialog(false);
            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
                // Cancelling the PIN check leaves the invite screen.
                requireActivity().onBackPressed();
            }

            @Override
            public void onPinChanged(int pin) {
                securityPin = pin;
            }

            @Override
            public void onPinEntered(boolean allowRetry) {
                // A newly entered PIN starts a fresh check with the retry counter reset.
                verifyPin(false, allowRetry);
            }

            @Override
            public void onFailure(int errorCode, int detailCode) {

                // Example of the single retry: the first call (isRetry false) fails with a code
                // ErrorHandler can't handle and calls verifyPin(true, false). If that fails too,
                // showError runs. Codes ErrorHandler can handle stop at once on either attempt.
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), device, errorCode);
                    return;
                }
                if (isRetry) {
                    showError(errorCode, detailCode);
                    return;
                }
                verifyPin(true, false);
            }

            @Override
            public void onRetry() {
                progressDialog.dismiss();
            }
        };
        PinHelper.checkSecurityPin(getActivity(), communicationEndpoint, device, securityPin, allowRetryOnConnectionFail, listener);
    }

    @Override
    public void onInvitationCreated(String accessToken) {
        if (LOG4.isDebugEnabled()) {
            LOG4.debug("onInvitationCreated");
        }
        dismissProgressDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder alert = (new AlertDialog.Builder(getActivity()))
                .setTitle(R.string.text_invitation_code);
        View v = LayoutInflater.from(alert.getContext()).inflate(R.layout.view_code_output, null);
        alert.setView(v);
        TextView text = (TextView) v.findViewById(R.id.code);
        text.setText(accessToken);
        alert.setNeutralButton(android.R.string.ok, (dialog, which) ->
                createInviteByOrigin(device, securityPin, origin)
        ).setPositiveButton(R.string.button_share, (dialog, which) -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invitation_code_sharing, accessToken));
            Intent chooser = Intent.createChooser(shareIntent, null);
            startActivity(chooser);
            createInviteByOrigin(device, securityPin, origin);
        }).setCancelable(false).show();

    }

    @Override
    public void onWrongPin() {
        if (LOG4.isDebugEnabled()) {
            LOG4.debug("wrong pin for create invite");
        }
        dismissProgressDialog();
        // Request code 3000 makes a successful PIN entry rerun verifyPinAfterName with the new
        // PIN.
        requestSecurityPin(device, 3000, null);
    }

    @Override
    public void onSecurityPinResult(boolean success, int pin, int requestCode, Object parameter) {
        // Any successful result stores the PIN before routing; request codes other than 3000 and
        // 4000 only store it.
        if (success) {
            securityPin = pin;
        }
        if (requestCode == 3000) {
            if (success) {
                verifyPinAfterName();
            }
        } else if (requestCode == 4000) {
            if (success) {
                changePin(pin);
            } else {
                showNameDialog(false);
            }
        }
    }

    /**
     * Outcome of requestPinChange as handled in changePin: done, rejected with error codes, or
     * aborted.
     */
    public interface PinResultListener {
        void onDone();

        void onPinRejected(int errorCode, int detailCode);

        void onAborted();
    }

    /**
     * This fragment passes itself as the callback, and the progressDialog shown by
     * verifyPinAfterName is still up when this is called; onInvitationCreated, onWrongPin and
     * onTooManyUsers here each dismiss it.
     */
    public abstract void createInvite(String userName, int securityPinCreate, ActionCallback2 callback);

    public abstract void requestPinChange(Authorization device, int pin, PinResultListener listener);

    /**
     * Called after the invitation code dialog closes, whichever button is pressed.
     */
    public abstract void createInviteByOrigin(Authorization device, int securityPin, byte origin);
}
