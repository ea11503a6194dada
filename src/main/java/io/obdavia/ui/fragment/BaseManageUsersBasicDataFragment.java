package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.R;
import io.obdavia.ResourceIds14;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The user detail screen of a smart lock, opener or door: name, enabled and remote access of one
 * authorization entry, saved to or removed from the device. The device request itself is the
 * subclass's (updateAuthorizationRequest / deleteAuthorizationRequest); the result goes back to the
 * target fragment (the users list) as mode "updated" or "deleted" with the entry, as the list reads it.
 */
public abstract class BaseManageUsersBasicDataFragment extends ErrorDialogPinRequestFragment
        implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, TextInputSettingView.OnTextEnteredListener {

    public static final Logger LOG = TaggedLogger.getLogger(BaseManageUsersBasicDataFragment.class, "ui");

    /** Identifiers of the two PIN prompts, so a good PIN repeats the request that asked for it. */
    private static final int UPDATE_SECURITY_PIN_REQUEST = 2251;
    private static final int DELETE_SECURITY_PIN_REQUEST = 2351;

    public TextInputSettingView nameSetting = null;
    public ToggleSettingView enabledSetting = null;
    public ToggleSettingView adminSetting = null;
    public SettingView detailsSetting = null;
    public ButtonSettingView saveButton = null;
    public ButtonSettingView removeButton = null;

    public Authorization nukiDevice = null;
    public DeviceAuthEntry authEntry;
    public int securityPin;

    public DetailInfoListener listener;

    public static Bundle createArguments(int nukiId, int securityPin, AuthEntry authEntry) {
        Bundle result = new Bundle();
        result.putInt("nukiId", nukiId);
        result.putInt("securityPin", securityPin);
        result.putParcelable("authEntry", authEntry);
        return result;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getAuthEntry().getName();
    }

    @Override
    public int getDialogTitleRes() {
        return ResourceIds14.manage_users_title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The details row hands the entry on to the host.
            listener = (DetailInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DetailInfoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the arguments, so edits not yet sent survive a rotation.
        restoreArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_users_basic_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameSetting = view.findViewById(R.id.name_setting);
        enabledSetting = view.findViewById(R.id.enabled_setting);
        adminSetting = view.findViewById(R.id.admin_setting);
        detailsSetting = view.findViewById(R.id.details_setting);
        saveButton = view.findViewById(R.id.save_user);
        removeButton = view.findViewById(R.id.delete_user);

        enabledSetting.setOnToggleCheckedListener(this);
        adminSetting.setOnToggleCheckedListener(this);
        detailsSetting.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);

        nameSetting.setLayout(R.layout.dialog_text_input);
        nameSetting.setOnTextEnteredListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshSettings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("nukiId", nukiDevice.getNukiId());
        outState.putInt("securityPin", securityPin);
        outState.putParcelable("authEntry", getAuthEntry());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            updateAuthorization();
        } else if (v.equals(removeButton)) {
            confirmRemove();
        } else if (v.equals(detailsSetting)) {
            listener.onShowUserDetails(nukiDevice, securityPin, getAuthEntry());
        }
    }

    @Override
    public void onTextEntered(TextInputSettingView setting, String value) {
        // An empty name is ignored and the entry keeps its previous name.
        if (setting.equals(nameSetting) && !TextUtils.isEmpty(value)) {
            getAuthEntry().setName(value);
            nameSetting.setSummary(value);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean checked) {
        // The changes stay on the entry here and reach the device only on save.
        if (setting.equals(enabledSetting)) {
            getAuthEntry().setEnabled(checked);
            adminSetting.setVisibility(checked ? View.VISIBLE : View.GONE);
        } else if (setting.equals(adminSetting)) {
            getAuthEntry().setRemoteAllowed(checked);
        }
    }

    public final void refreshSettings() {
        nameSetting.setSummary(getAuthEntry().getName());
        enabledSetting.setToggleChecked(getAuthEntry().isEnabled());
        adminSetting.setToggleChecked(getAuthEntry().isRemoteAllowed());
        adminSetting.setVisibility(getAuthEntry().isEnabled() ? View.VISIBLE : View.GONE);
    }

    /** Does nothing for a null bundle; the device is looked up again by its id. */
    public final void restoreArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        nukiId = nukiDevice.getNukiId();
        // A PIN in the bundle wins; without one the PIN stored with the device is used.
        securityPin = arguments.getInt("securityPin", nukiDevice.getSecurityPin());
        authEntry = arguments.getParcelable("authEntry");
    }

    public DeviceAuthEntry getAuthEntry() {
        return authEntry;
    }

    private void confirmRemove() {
        // Removing the own authorization gets its own title and message.
        final boolean self = nukiDevice.getAuthId() == getAuthEntry().getAuthId();
        new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(self ? getString(ResourceIds14.remove_self_title) : nukiDevice.getName())
                .setMessage(self ? getString(ResourceIds14.remove_self_message) : getString(ResourceIds14.remove_user_message, getAuthEntry().getName()))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> removeAuthorization(self))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public final void removeAuthorization(final boolean self) {
        // Not cancellable: every listener callback dismisses it.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.removing_user), true, false);
        deleteAuthorizationRequest(nukiDevice, getAuthEntry(), self, securityPin, new AuthRequestListener() {
            @Override
            public void onAuthenticationRequired() {
                progress.dismiss();
                requestSecurityPin(nukiDevice, DELETE_SECURITY_PIN_REQUEST, self);
            }

            @Override
            public void onRequestSuccess() {
                progress.dismiss();
                dispatchResult("deleted");
            }

            @Override
            public void onRequestError(int errorCode, int responseCode) {
                progress.dismiss();
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), nukiDevice, errorCode);
                } else {
                    showErrorDialog(errorCode, responseCode, () -> removeAuthorization(self));
                }
            }
        });
    }

    public final void updateAuthorization() {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.updating_user), true, false);
        updateAuthorizationRequest(nukiDevice, getAuthEntry(), securityPin, new AuthRequestListener() {
            @Override
            public void onAuthenticationRequired() {
                progress.dismiss();
                requestSecurityPin(nukiDevice, UPDATE_SECURITY_PIN_REQUEST, null);
            }

            @Override
            public void onRequestSuccess() {
                progress.dismiss();
                Toast.makeText(getActivity(), ResourceIds14.user_updated, Toast.LENGTH_SHORT).show();
                dispatchResult("updated");
            }

            @Override
            public void onRequestError(int errorCode, int responseCode) {
                progress.dismiss();
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), nukiDevice, errorCode);
                } else {
                    showErrorDialog(errorCode, responseCode, () -> updateAuthorization());
                }
            }
        });
    }

    private void showErrorDialog(int errorCode, int responseCode, Runnable retry) {
        new DialogBuilder(getActivity())
                .setTitle(getDialogTitleRes())
                .setCounts(errorCode, responseCode)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> retry.run())
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /** A good PIN is kept for this screen and the request that asked for it runs again. */
    @Override
    public void onSecurityPinResult(boolean success, int pin, int requestIdentifier, Object pendingAction) {
        if (!success) {
            return;
        }
        securityPin = pin;
        if (requestIdentifier == UPDATE_SECURITY_PIN_REQUEST) {
            updateAuthorization();
        } else if (requestIdentifier == DELETE_SECURITY_PIN_REQUEST) {
            removeAuthorization(Boolean.TRUE.equals(pendingAction));
        }
    }

    /** Hands the entry to the users list (the target fragment) and leaves the screen. */
    public final void dispatchResult(String mode) {
        if (getTargetFragment() == null) {
            LOG.error("dispatch not possible, target fragment is null");
        } else {
            Intent intent = new Intent();
            intent.putExtra("mode", mode);
            intent.putExtra("entry", getAuthEntry());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        getParentFragmentManager().popBackStack();
    }

    public interface AuthRequestListener {
        void onAuthenticationRequired();

        void onRequestSuccess();

        void onRequestError(int errorCode, int responseCode);
    }

    public interface DetailInfoListener {
        void onShowUserDetails(Authorization device, int securityPin, AuthEntry entry);
    }

    /** Writes the changed entry to the device and reports through the listener. */
    public abstract void updateAuthorizationRequest(Authorization device, AuthEntry authEntry, int securityPin, AuthRequestListener listener);

    /** Removes the entry from the device; self is true when it is the app's own authorization. */
    public abstract void deleteAuthorizationRequest(Authorization device, AuthEntry authEntry, boolean self, int securityPin, AuthRequestListener listener);
}
