/*
 * Shows and edits one box authorization entry: its name, the enabled and admin toggles, links to
 * the details and permissions screens, and actions that update or remove the entry on the device.
 * restoreArguments fills the device, security PIN and entry from the arguments or the saved state.
 * The setting views' listeners then change those fields in place, and refreshSettings redraws the
 * views from them on each start or when an updated entry comes back as a navigation result. Update
 * and removal each show a blocking progress dialog and send a request through
 * AuthorizationRequester with the current PIN. Their listeners either pop back with a navigation
 * result, ask for a new PIN and repeat the request, or pass the error to ErrorHandler or a retry
 * dialog.
 */
package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationRequester;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.ServerAuthEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Acts as its own click, toggle and text listener, so each handler below tells the source apart by
 * comparing the passed view with the stored setting fields.
 */
public class BoxManageUsersBasicDataFragment extends ErrorDialogPinRequestFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, TextInputSettingView.OnTextEnteredListener {
    public TextInputSettingView nameSetting = null;
    public ToggleSettingView enabledSetting = null;
    public ToggleSettingView adminSetting = null;
    public SettingView detailsSetting = null;
    public ButtonSettingView resetPinButton = null;
    public ButtonSettingView removeButton = null;
    public SettingView permissionsSetting = null;
    /**
     * PIN sent with every request. It is taken from the arguments or, failing that, from the
     * device record, and it is replaced by whatever the user enters when a request asks for a new
     * PIN; askForNewPinLegacy is told whether it is non-zero.
     */
    public int securityPin;

    /**
     * Edited in place by the toggles and the name input, and sent whole by startPinSetup, so
     * unsaved edits travel with the next update.
     */
    public BoxAuthEntry authEntry;

    /**
     * Looked up in AuthorizationStore by id in restoreArguments; its stored PIN is overwritten and
     * saved only when a newly entered PIN comes back verified.
     */
    public Authorization nukiDevice = null;

    public AuthEntryDetailFragment.ActionListener listener;


    /**
     * The keys must match the ones restoreArguments reads and onSaveInstanceState writes, or the
     * fields come back empty.
     */
    public static Bundle createArguments(int nukiId, int securityPin, ServerAuthEntry authEntry) {
        Bundle result = new Bundle();

        result.putInt("nukiId", nukiId);
        result.putInt("securityPin", securityPin);
        result.putParcelable("authEntry", authEntry);

        return result;
    }

    @Override
    public CharSequence getScreenTitle() {
        return this.getAuthEntry().getName();
    }

    @Override
    public int getDialogTitleRes() {
        return ResourceIds14.manage_users_title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no saved state this returns at once, so the values read in onCreate stay; with
        // saved state it reads them again.
        this.restoreArguments(savedInstanceState);

        // An entry edited on a later screen comes back under this key, replaces the one held here
        // and redraws the settings.
        observeNavResult("auth_entry_updated", payload -> handleAuthEntryUpdate(payload));
    }

    private void handleAuthEntryUpdate(Object payload) {
        this.setAuthEntry((AuthEntry) payload);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement the action listener, because the details row calls it
        // with the device, the PIN and the entry.
        try {
            this.listener = (AuthEntryDetailFragment.ActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NukiManageUsersBasicDataCallback");
        }
    }

    @Override
    public void onClick(View v) {
        // A view matching none of the stored settings does nothing; the reset-PIN button goes to
        // startPinSetup, which sends the current entry as an update.
        if (v.equals(this.removeButton)) {
            confirmRemove();
        } else if (v.equals(this.resetPinButton)) {
            startPinSetup();
        } else if (v.equals(this.detailsSetting)) {

            listener.onEntryChosen(nukiDevice, securityPin, getAuthEntry());
        } else if (v.equals(permissionsSetting)) {
            // The permissions screen gets the entry and the device id under the same keys that
            // createArguments uses.
            Bundle arguments = new Bundle();

            arguments.putParcelable("authEntry", this.authEntry);
            arguments.putInt("nukiId", this.nukiId);

            NavHostFragment.findNavController(this).navigate(ResourceIds9.action_to_permissions, arguments);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance and its fields when the activity is recreated.
        this.setRetainInstance(true);

        this.setHasOptionsMenu(true);

        // On first creation the bundle from createArguments is read; after recreation the state
        // written by onSaveInstanceState takes its place.
        this.restoreArguments(savedInstanceState == null ? this.getArguments() : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_box_manage_users_basic_data, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // nukiDevice must already be set here; only its id is stored, so that restoreArguments can
        // look the device up again.
        outState.putInt("nukiId", this.nukiDevice.getNukiId());
        outState.putInt("securityPin", this.securityPin);
        outState.putParcelable("authEntry", this.getAuthEntry());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Redraws from authEntry on every start, so edits made while this screen sat in the back
        // stack show up.
        this.refreshSettings();
    }

    @Override
    public void onTextEntered(TextInputSettingView setting, String value) {
        if (setting.equals(nameSetting)) {
            // An empty name is ignored, which leaves both the entry and the summary unchanged.
            if (!TextUtils.isEmpty(value)) {
                this.authEntry.setName(value);

                this.nameSetting.setSummary(value);
            }
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean checked) {
        // Switching the entry on or off also shows or hides the admin and permissions rows at
        // once, the same rule refreshSettings applies.
        if (setting.equals(this.enabledSetting)) {
            this.getAuthEntry().setEnabled(checked);

            this.setExtraSettingsVisible(checked);
        } else if (setting.equals(this.adminSetting)) {
            this.getAuthEntry().setServerEnabled(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.nameSetting = (TextInputSettingView) view.findViewById(ResourceIds9.name_setting);
        this.enabledSetting = (ToggleSettingView) view.findViewById(ResourceIds9.enabled_setting);
        this.adminSetting = (ToggleSettingView) view.findViewById(ResourceIds9.admin_setting);

        // Shown here, but refreshSettings hides it again in onStart if the entry is disabled.
        this.adminSetting.setVisibility(View.VISIBLE);

        this.detailsSetting = (SettingView) view.findViewById(ResourceIds9.details_setting);
        this.detailsSetting.setOnClickListener(this);

        this.resetPinButton = (ButtonSettingView) view.findViewById(ResourceIds9.reset_pin_button);
        this.removeButton = (ButtonSettingView) view.findViewById(ResourceIds9.remove_button);
        this.permissionsSetting = (SettingView) view.findViewById(ResourceIds9.permissions_setting);
        this.permissionsSetting.setOnClickListener(this);

        this.enabledSetting.setOnToggleCheckedListener(this);
        this.adminSetting.setOnToggleCheckedListener(this);

        this.resetPinButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);

        // The name row opens the text input dialog layout and reports the entered text to
        // onTextEntered.
        this.nameSetting.setLayout(LayoutIds.dialog_text_input);
        this.nameSetting.setOnTextEnteredListener(this);
    }

    private void confirmRemove() {
        // Removing the own authorization gets its own title and message
        boolean self = this.nukiDevice.getAuthId() == this.getAuthEntry().getAuthId();

        // Confirming passes self on to sendEntryUpdate, and from there to the retry dialog;
        // choosing no closes the dialog without sending anything.
        new MaterialAlertDialogBuilder(this.getActivity())
                .setTitle(self ? this.getString(ResourceIds14.remove_self_title) : this.nukiDevice.getName())
                .setMessage(self ? this.getString(ResourceIds14.remove_self_message) : this.getString(ResourceIds14.remove_user_message, this.getAuthEntry().getName()))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onRemoveConfirmed(self, dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * The dialog and button arguments are not used; only the self flag is passed on.
     */
    public final void onRemoveConfirmed(boolean self, DialogInterface v, int which) {
        this.sendEntryUpdate(self);
    }

    private void sendEntryUpdate(boolean self) {
        // The progress dialog cannot be cancelled, so the user waits until a callback below
        // dismisses it; each callback dismisses it first.
        final ProgressDialog progress = ProgressDialog.show(this.getActivity(), null, this.getString(ResourceIds14.removing_user), true, false);

        AuthorizationRequester.RemoveAuthorizationListener listener = new AuthorizationRequester.RemoveAuthorizationListener() {
            // Asks for the PIN again and retries the removal
            @Override
            public void onComplete() {
                progress.dismiss();

                // The entered PIN replaces securityPin even when it is not verified, but it is
                // saved to the device record only when it is verified. The removal is then sent
                // again with that PIN; cancelling ends the loop without a request.
                PinHelper.askForNewPinLegacy(getActivity(), false, BoxManageUsersBasicDataFragment.this.securityPin != 0, nukiDevice.keypadType().getValue(), new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onPinEntered(int oldPin, int newPin, boolean verified) {
                        BoxManageUsersBasicDataFragment.this.securityPin = newPin;

                        if (verified) {
                            nukiDevice.setSecurityPin(newPin);
                            AuthorizationStore.save(nukiDevice);
                        }

                        BoxManageUsersBasicDataFragment.this.sendEntryUpdate(self);
                    }
                });
            }

            @Override
            public void onUnknownResult(Result rawResult) {
                progress.dismiss();

                // The removed entry is handed to the previous screen under the deletion key before
                // leaving.
                setNavResult("auth_entry_deleted", getAuthEntry());

                NavHostFragment.findNavController(BoxManageUsersBasicDataFragment.this).popBackStack();
            }

            @Override
            public void onStatusError(int resultCode, int smartLockResultCode) {
                progress.dismiss();

                // Codes that ErrorHandler knows are shown by it. Any other code gets a dialog
                // whose retry calls sendEntryUpdate with the same self flag.
                if (ErrorHandler.canHandle(resultCode)) {
                    ErrorHandler.handle(BoxManageUsersBasicDataFragment.this.getActivity(), BoxManageUsersBasicDataFragment.this.nukiDevice, resultCode);
                } else {
                    showRetryDialog(resultCode, smartLockResultCode, self);
                }
            }
        };

        // Only the entry's id is sent for removal, while the update sends the whole entry.
        new AuthorizationRequester(this.getActivity(), communicationEndpoint)
            .removeAuthorization(this.nukiDevice, this.getAuthEntry().getId(), this.securityPin, listener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
     */
    private void setExtraSettingsVisible(boolean visible) {
        if (visible) {
            this.permissionsSetting.setVisibility(View.VISIBLE);

            this.adminSetting.setVisibility(View.VISIBLE);
        } else {
            this.permissionsSetting.setVisibility(View.GONE);

            this.adminSetting.setVisibility(View.GONE);
        }
    }

    private void refreshSettings() {
        // Needs the views bound in onViewCreated and a non-null authEntry; it runs from onStart
        // and from setAuthEntry.
        this.nameSetting.setSummary(this.authEntry.getName());

        this.enabledSetting.setToggleChecked(this.getAuthEntry().isEnabled());

        this.adminSetting.setToggleChecked(this.getAuthEntry().isRemoteAllowed());

        // The permissions summary shows only restricted or unrestricted, chosen by whether the
        // entry is time limited.
        if (this.authEntry.getTimeLimited()) {
            this.permissionsSetting.setSummary(ResourceIds14.permissions_restricted);
        } else {
            this.permissionsSetting.setSummary(ResourceIds14.permissions_unrestricted);
        }

        this.setExtraSettingsVisible(this.getAuthEntry().isEnabled());
    }

    private void restoreArguments(Bundle arguments) {
        // A null bundle leaves the current fields as they are.
        if (arguments == null) {
            return;
        }

        // The lines below read from the device found here, so a device with this id must be in the
        // store.
        this.nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));

        this.nukiId = nukiDevice.getNukiId();

        // A missing PIN key falls back to the device's stored PIN; for example, with no key and a
        // stored PIN of 1234, securityPin becomes 1234.
        this.securityPin = arguments.getInt("securityPin", this.nukiDevice.getSecurityPin());

        this.authEntry = arguments.getParcelable("authEntry");
    }

    private void startPinSetup() {
        // Sends the whole edited entry, including name and toggle changes, as an update with the
        // current PIN.
        final ProgressDialog progress = ProgressDialog.show(this.getActivity(), null, this.getString(ResourceIds14.updating_user), true, false);

        AuthorizationRequester.UpdateAuthorizationListener listener = new AuthorizationRequester.UpdateAuthorizationListener() {
            // Asks for the PIN again and retries the update
            @Override
            public void onComplete() {
                progress.dismiss();

                PinHelper.askForNewPinLegacy(getActivity(), false, BoxManageUsersBasicDataFragment.this.securityPin != 0, nukiDevice.keypadType().getValue(), new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onPinEntered(int oldPin, int newPin, boolean verified) {
                        // As with removal, the new PIN is kept in the field, and the device record
                        // is saved only when the PIN is verified.
                        BoxManageUsersBasicDataFragment.this.securityPin = newPin;

                        if (verified) {
                            nukiDevice.setSecurityPin(newPin);
                            AuthorizationStore.save(nukiDevice);
                        }

                        // The update is sent again with the new PIN; cancelling the PIN prompt
                        // stops here without a request.
                        BoxManageUsersBasicDataFragment.this.startPinSetup();
                    }
                });
            }

            @Override
            public void onUnknownResult(Result rawResult) {
                progress.dismiss();

                // This result counts as done: a toast, the entry handed back under the update key,
                // then back to the previous screen.
                Toast.makeText(getActivity(), ResourceIds14.user_updated, Toast.LENGTH_SHORT).show();

                setNavResult("auth_entry_updated", getAuthEntry());

                NavHostFragment.findNavController(BoxManageUsersBasicDataFragment.this).popBackStack();
            }

            @Override
            public void onStatusError(int resultCode, int smartLockResultCode) {
                progress.dismiss();

                if (ErrorHandler.canHandle(resultCode)) {
                    ErrorHandler.handle(BoxManageUsersBasicDataFragment.this.getActivity(), BoxManageUsersBasicDataFragment.this.nukiDevice, resultCode);
                } else {
                    // Codes that ErrorHandler does not know get a dialog whose retry runs
                    // startPinSetup again.
                    showErrorDialog(resultCode, smartLockResultCode);
                }
            }
        };

        new AuthorizationRequester(this.getActivity(), communicationEndpoint)
            .updateAuthorization(this.nukiDevice, this.getAuthEntry(), this.securityPin, listener);
    }

    /**
     * Has the same shape as showRetryDialog; both put the two codes on the dialog through
     * setCounts and differ only in which request the retry repeats.
     */
    public final void showErrorDialog(Integer resultCode, Integer smartLockResultCode) {
        new DialogBuilder(getActivity())
                .setTitle(this.getTitleResId())
                .setCounts(resultCode, smartLockResultCode)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> onRetryPinClicked(dialog, which))
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public final void onRetryPinClicked(DialogInterface v, int which) {
        this.startPinSetup();
    }

    public final void showRetryDialog(Integer resultCode, Integer smartLockResultCode, boolean self) {
        new DialogBuilder(this.getActivity())
                .setTitle(this.getTitleResId())
                .setCounts(resultCode, smartLockResultCode)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> onRetryConfirmed(self, dialog, which))
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public final void onRetryConfirmed(boolean self, DialogInterface v, int which) {
        this.sendEntryUpdate(self);
    }

    public BoxAuthEntry getAuthEntry() {
        return this.authEntry;
    }

    /**
     * The payload must be a BoxAuthEntry, or the cast throws ClassCastException; the views are
     * redrawn right after the swap.
     */
    private void setAuthEntry(AuthEntry authEntry) {
        this.authEntry = (BoxAuthEntry) authEntry;

        this.refreshSettings();
    }
}
