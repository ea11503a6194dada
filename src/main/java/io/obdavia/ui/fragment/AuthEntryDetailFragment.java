/*
 * Shows one access entry of a stored device authorization and pushes edits to the device.
 * Arguments or saved state supply the device, security PIN and entry, and the layout is set up by
 * entry type. Toggle and name changes are saved through the abstract saveEntry, and removal goes
 * through changeEntryAccess. Each operation shows a blocking progress dialog and reports through a
 * ResultListener. Success publishes a result, an error offers a retry dialog, and an auth request
 * asks for the PIN and replays the operation in onSecurityPinResult. A copy taken in
 * previousAuthEntry before each edit lets a dismissed error dialog restore the views.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AuthorizationStore;
import io.obdavia.AppContext;
import io.obdavia.BaseActivity;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.IhdApi;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.LegalDocument;
import io.obdavia.IhdNotificationHelper;
import android.app.ProgressDialog;
import io.obdavia.ViewIds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.legal.LegalActivity;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Subclasses provide only the device communication, through saveEntry and changeEntryAccess. The
 * hosting context must implement ActionListener, or onAttach throws.
 */
public abstract class AuthEntryDetailFragment extends ErrorDialogPinRequestFragment
    implements View.OnClickListener,
               ToggleSettingView.OnToggleCheckedListener,
               TextInputSettingView.OnTextEnteredListener
{
    /**
     * The logger used by this fragment.
     */
    public static final Logger LOGGER = TaggedLogger.getLogger(AuthEntryDetailFragment.class, "ui");

    /**
     * Each setting view is looked up in onViewCreated and stays null until then. refreshViews,
     * setEditVisible and the click handlers dereference them, so they must not run before the view
     * exists.
     */
    public TextInputSettingView nameInput = null;

    public SettingView infoSetting = null;

    public SettingView sendSetting = null;
    public ToggleSettingView enabledToggle = null;
    public ToggleSettingView secondaryToggle = null;

    public ButtonSettingView navButton = null;
    public ButtonSettingView deleteButton = null;

    public SettingView editSetting = null;
    public SettingView fobSetting = null;
    public SettingView keypadSetting = null;

    /**
     * Assigned in onAttach from the hosting context and used when the send row is tapped.
     */
    public ActionListener listener;

    /**
     * Resolved in restoreState through AuthorizationStore.getById. Nearly every operation, dialog
     * title and permission check reads it.
     */
    public Authorization device = null;

    /**
     * Starts from the arguments or saved state, and is replaced only after a successful PIN prompt
     * in onSecurityPinResult. saveEntry and changeEntryAccess receive it as their authentication
     * value.
     */
    public int securityPin;

    /**
     * The entry being shown, changed in place by the toggles and name input before it is sent.
     * previousAuthEntry is the copy taken just before that change, which revertAuthEntry puts
     * back.
     */
    public DeviceAuthEntry authEntry;
    public DeviceAuthEntry previousAuthEntry;

    /**
     * titleRes is the progress text while saving and progressRes the text while removing.
     * onViewCreated sets both according to the entry type.
     */
    public int titleRes;
    public int progressRes;

    /**
     * Set in restoreState by an exact, case-sensitive name match. When true, the name cannot be
     * edited, the remote toggle stays hidden, canManageEntry returns false, and removal shows a
     * notice.
     */
    public boolean isInHomeDelivery = false;

    public AuthEntryDetailFragment()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // The rethrown exception names the context so a host that lacks ActionListener is easy
            // to spot.
            listener = (ActionListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    private void restoreState(Bundle savedInstanceState)
    {
        // A null bundle leaves every field as it was. In onActivityCreated without saved state,
        // the values read from the arguments in onCreate are kept.
        if (savedInstanceState == null)
        {
            return;
        }

        // The same "nukiId" key is written by newArguments and onSaveInstanceState, so either
        // bundle resolves the device here.
        device = AuthorizationStore.getById(savedInstanceState.getInt("nukiId"));

        nukiId = device.getNukiId();
        // If the bundle has no "securityPin", the PIN stored on the device is used instead.
        securityPin = savedInstanceState.getInt("securityPin", device.getSecurityPin());
        authEntry = (DeviceAuthEntry) savedInstanceState.getParcelable("device_auth_entry");

        isInHomeDelivery = authEntry.getName().equals("In-Home Delivery (Post)");
    }

    /**
     * Runs after changeEntryAccess succeeds. For entries that are neither type three nor type
     * five, the result goes to callers and the screen closes. For those two types, the device is
     * saved and the activity finishes without sending any result.
     */
    public final void handleEntryDeleted(DeviceAuthEntry authEntry)
    {
        if (isInHomeDelivery)
        {
            // The notice is shown before either branch, whatever the entry type.
            showPermissionNotice();
        }

        if (!authEntry.isTypeThree() && !authEntry.isTypeFive())
        {
            if (getTargetFragment() == null)
            {
                LOGGER.warn("dispatch not possible, target fragment is null");
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra("entry_result", "auth_entry_deleted");
                intent.putExtra("entry", authEntry);

                //noinspection ConstantConditions
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }

            // The nav result is set even when no target fragment exists, so callers using either
            // mechanism receive the removal.
            setNavResult("auth_entry_deleted", authEntry);

            // popBackStack returns false when there is nothing to pop, for example when this is
            // the start destination. In that case the hosting activity is finished instead.
            if (!NavHostFragment.findNavController(this).popBackStack())
            {
                //noinspection ConstantConditions
                getActivity().finish();
            }
        }
        else
        {
            // The device is flagged as modified before it is saved, so the stored copy carries the
            // flag.
            device.markModified();
            AuthorizationStore.save(device);

            requireActivity().finish();
        }
    }

    /**
     * Unlike removal, the screen stays open after an update and only the result is published.
     */
    public final void handleEntryUpdated(DeviceAuthEntry authEntry)
    {
        if (getTargetFragment() == null)
        {
            LOGGER.warn("dispatch not possible, target fragment is null");
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("entry_result", "auth_entry_updated");
            intent.putExtra("entry", authEntry);

            //noinspection ConstantConditions
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        setNavResult("auth_entry_updated", authEntry);
    }

    /**
     * Observer for the edit screen's result. A value that is not a DeviceAuthEntry fails the cast.
     */
    public final void onAuthEntryChanged(Object value)
    {
        onAuthEntryUpdated((AuthEntry) value);
    }

    /**
     * The edited copy from the edit screen replaces authEntry and is sent to the device at once.
     * The stored nav result is then cleared.
     */
    private void onAuthEntryUpdated(AuthEntry value)
    {
        authEntry = (DeviceAuthEntry) value;

        refreshViews();
        updateAuthEntry();

        removeNavResult("auth_entry_updated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Called again with only the saved state, so without saved state the values from onCreate
        // stay in place.
        restoreState(savedInstanceState);

        // Receives the entry edited on the screen that the edit row opens in onClick.
        observeNavResult("auth_entry_updated", this::onAuthEntryChanged);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // State is restored before super.onCreate. Saved state is preferred over the arguments,
        // and both use the same keys, so one method reads either.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());

        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every entry type inflates the same layout. onViewCreated then shows or hides rows by
        // type.
        return inflater.inflate(LayoutIds.fragment_auth_entry_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        nameInput = (TextInputSettingView) view.findViewById(ViewIds.name_input);

        enabledToggle = (ToggleSettingView) view.findViewById(ViewIds.enabled_toggle);
        secondaryToggle = (ToggleSettingView) view.findViewById(ViewIds.secondary_toggle);

        sendSetting = (SettingView) view.findViewById(ViewIds.send_setting);
        infoSetting = (SettingView) view.findViewById(ViewIds.info_setting);

        editSetting = (SettingView) view.findViewById(ViewIds.edit_setting);
        fobSetting = (SettingView) view.findViewById(ViewIds.fob_setting);

        navButton = (ButtonSettingView) view.findViewById(ViewIds.nav_button);
        deleteButton = (ButtonSettingView) view.findViewById(ViewIds.delete_button);

        keypadSetting = (SettingView) view.findViewById(ViewIds.keypad_setting);

        enabledToggle.setOnToggleCheckedListener(this);
        secondaryToggle.setOnToggleCheckedListener(this);

        navButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        nameInput.setLayout(LayoutIds.name_input_layout);
        nameInput.setOnTextEnteredListener(this);

        sendSetting.setOnClickListener(this);
        editSetting.setOnClickListener(this);

        // Type 2 gets the fob rows and texts and type 3 gets the keypad rows. Any other type hides
        // both, and all types still show the name, enabled toggle and delete button.
        if (authEntry.getType() == 2)
        {
            nameInput.setTitle(LabelRes.fob_name);
            fobSetting.setVisibility(View.VISIBLE);
            secondaryToggle.setVisibility(View.GONE);

            fobSetting.setOnClickListener(this);

            deleteButton.setTitle(LabelRes.remove_fob);

            titleRes = LabelRes.saving_fob;
            progressRes = LabelRes.removing_fob;
        }
        else if (authEntry.getType() == 3)
        {
            nameInput.setTitle(LabelRes.keypad_name);
            infoSetting.setVisibility(View.VISIBLE);
            infoSetting.setSummary(LabelRes.keypad_info_summary);
            navButton.setVisibility(View.VISIBLE);
            secondaryToggle.setVisibility(View.GONE);

            deleteButton.setTitle(LabelRes.remove_keypad);

            keypadSetting.setVisibility(View.VISIBLE);
            keypadSetting.setOnClickListener(this);

            titleRes = LabelRes.saving_entry;
            progressRes = LabelRes.removing_entry;

            // The legal row is shown only when the authorization built from the device id is a
            // DoorSensorAuthorizationAlt whose region is AMERICAS.
            Authorization2 authType = Authorization2.factory.createFromNukiId(device.getNukiId());
            if (authType instanceof Authorization2.DoorSensorAuthorizationAlt)
            {
                Authorization2.DoorSensorAuthorizationAlt auth = (Authorization2.DoorSensorAuthorizationAlt) authType;
                if (auth.getRegion() == Authorization2.RegionalAuthorization.Region.AMERICAS)
                {
                    view.findViewById(ViewIds.legal_container).setVisibility(View.VISIBLE);

                    SettingView legal = (SettingView) view.findViewById(ViewIds.legal_setting);
                    legal.setOnClickListener(this::onLegalClicked);
                }
            }
        }
        else
        {
            fobSetting.setVisibility(View.GONE);
            keypadSetting.setVisibility(View.GONE);

            titleRes = LabelRes.saving_entry;
            progressRes = LabelRes.removing_entry;
        }

        // Runs after the type branches, so the in-home delivery case overrides any visibility they
        // set for the remote toggle.
        if (isInHomeDelivery)
        {
            secondaryToggle.setVisibility(View.GONE);

            // the name of the in-home delivery entry must not be edited
            nameInput.setOnClickListener(v ->
            {
                /* no-op */
            });
        }
    }

    public final void onLegalClicked(View v)
    {
        // Opens the keypad legal document in a separate activity.
        startActivity(LegalActivity.createIntent(getContext(), LegalDocument.KEYPAD_1_US));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // refreshViews already applies setEditVisible, which checks canManageEntry. When the entry
        // cannot be managed, the method returns early and the edit row keeps the visibility
        // refreshViews gave it.
        refreshViews();

        if (!canManageEntry())
        {
            secondaryToggle.setVisibility(View.GONE);
            return;
        }

        setEditVisible(enabledToggle.isChecked());
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked)
    {
        // The copy is taken before any field changes, so a failed save can be rolled back with
        // revertAuthEntry. Each toggle change is sent to the device immediately.
        previousAuthEntry = authEntry.copy();

        if (view.equals(enabledToggle))
        {
            authEntry.setEnabled(checked);
            setEditVisible(checked);
        }
        else if (view.equals(secondaryToggle))
        {
            authEntry.setRemoteAllowed(checked);
        }

        updateAuthEntry();
    }

    @Override
    public void onTextEntered(TextInputSettingView view, String text)
    {
        previousAuthEntry = authEntry.copy();

        // Empty text is ignored and nothing is sent, although the copy above is still taken.
        if (view.equals(nameInput) && !TextUtils.isEmpty(text))
        {
            authEntry.setName(text);

            nameInput.setSummary(text);
            updateAuthEntry();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Branches on the identity of the clicked view. All of these views share this listener.
        if (view.equals(deleteButton))
        {
            confirmDelete();
        }
        else if (view.equals(navButton))
        {
            NavHostFragment.findNavController(this).navigate(ViewIds.action_nav);
        }
        else if (view.equals(sendSetting))
        {
            // Passes the entry and current PIN to the host activity, which decides what sending
            // means.
            listener.onEntryChosen(device, securityPin, authEntry);
        }
        else if (view.equals(editSetting))
        {
            // The edit screen receives a separate copy, so its changes reach authEntry only when
            // its result arrives through onAuthEntryChanged.
            previousAuthEntry = authEntry.copy();

            Bundle bundle = new Bundle();
            bundle.putParcelable("authEntry", authEntry.copy());
            bundle.putInt("nukiId", nukiId);
            bundle.putBoolean("showSave", true);

            NavHostFragment.findNavController(this).navigate(ViewIds.action_edit_entry, bundle);
        }
        else if (view.equals(fobSetting))
        {
            // Opens fob management with a slide-in transition.
            ManageFobActivity.startFobSettings(requireContext(), BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
        }
        else if (view.equals(keypadSetting))
        {
            // Opens keypad management for this device with the current PIN.
            ManageKeypadActivity.startKeypadSettings(requireActivity(),
                    device.getNukiId(), securityPin, 12);
        }
    }

    /**
     * Showing reveals the edit row, plus the remote toggle only when canManageEntry allows. Hiding
     * removes both.
     */
    public final void setEditVisible(boolean visible)
    {
        if (visible)
        {
            editSetting.setVisibility(View.VISIBLE);

            if (canManageEntry())
            {
                secondaryToggle.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            editSetting.setVisibility(View.GONE);
            secondaryToggle.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in a fixed order. An in-home delivery entry or a type two or three entry can
     * never be managed. A LockAuthorization needs admin rights and must also be a
     * LegacyLockAuthorization. Any other authorization falls back to device.isValidPin. For
     * example, an admin LegacyLockAuthorization returns true and a non-admin LockAuthorization
     * returns false.
     */
    public final boolean canManageEntry()
    {
        if (isInHomeDelivery)
        {
            return false;
        }

        Authorization2 authType = Authorization2.create(device);

        if (authEntry.isTypeTwo() || authEntry.isTypeThree())
        {
            return false;
        }

        if (authType instanceof Authorization2.LockAuthorization)
        {
            Authorization2.LockAuthorization auth = (Authorization2.LockAuthorization) authType;

            if (!auth.getAdmin())
            {
                return false;
            }

            return auth instanceof Authorization2.LegacyLockAuthorization;
        }

        return device.isValidPin();
    }

    /**
     * Copies authEntry into the views. This is used on start, after an edit result and after a
     * revert.
     */
    private void refreshViews()
    {
        nameInput.setSummary(authEntry.getName());
        enabledToggle.setToggleChecked(authEntry.isEnabled());
        secondaryToggle.setToggleChecked(authEntry.isRemoteAllowed());

        // The edit row's summary says whether the entry is time limited or unlimited.
        if (authEntry.getTimeLimited())
        {
            editSetting.setSummary(LabelRes.entry_time_limited);
        }
        else
        {
            editSetting.setSummary(LabelRes.entry_unlimited);
        }

        setEditVisible(authEntry.isEnabled());
    }

    /**
     * Shown when changeEntryAccess fails with an error ErrorHandler cannot handle. Retry repeats
     * applyEntryChange with the same value, and OK only closes the dialog.
     */
    public final void showConfirmDialog(final boolean value, Integer operationResult, Integer errorResult)
    {
        new DialogBuilder(getActivity()).setTitle(getDialogTitleRes())
                .setCounts(operationResult, errorResult)
                .setPositiveButton(LabelRes.retry, (dialog, which) -> onSaveConfirmed(value, dialog, which))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    public final void onSaveConfirmed(boolean value, DialogInterface dialog, int which)
    {
        applyEntryChange(value);
    }

    /**
     * Shown when a save fails. Retry sends the current authEntry again, while OK or cancelling
     * reverts to the copy taken before the change.
     */
    public final void showErrorDialog(Integer operationResult, Integer errorResult)
    {
        new DialogBuilder(getActivity()).setTitle(getDialogTitleRes())
                .setCounts(operationResult, errorResult)
                .setPositiveButton(LabelRes.retry, this::onRetryUpdate)
                .setNegativeButton(android.R.string.ok, this::onErrorOkClicked)
                .setOnCancelListener(this::onErrorCancelled)
                .show();
    }

    public final void onRetryUpdate(DialogInterface dialog, int which)
    {
        updateAuthEntry();
    }

    @SuppressWarnings("unused")
    public final void onErrorOkClicked(DialogInterface dialog, int which)
    {
        revertAuthEntry();
    }

    @SuppressWarnings("unused")
    public final void onErrorCancelled(DialogInterface dialog)
    {
        revertAuthEntry();
    }

    /**
     * Only local state and the views are restored. Nothing is sent to the device.
     */
    public final void revertAuthEntry()
    {
        authEntry = previousAuthEntry;
        refreshViews();
    }

    /**
     * Both confirmation paths end in applyEntryChange(isOwn). Type three entries get their own
     * message and buttons, while other entries pick the title and message by whether they are the
     * device's own access.
     */
    public final void confirmDelete()
    {
        // For example, a device authId of 7 and an entry authId of 7 give isOwn true, so the
        // own-access title and message are shown.
        boolean isOwn = device.getAuthId() == authEntry.getAuthId();

        if (authEntry.isTypeThree())
        {
            new MaterialAlertDialogBuilder(getActivity()).setMessage(getString(LabelRes.remove_entry_type_three_message))
                    .setPositiveButton(LabelRes.remove_entry_type_three_confirm, (dialog, which) -> onDeleteConfirmed(isOwn, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        else
        {
            String title = authEntry.getName();

            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(isOwn ? getString(LabelRes.remove_own_access_title) : device.getTitle())
                    .setMessage(isOwn ? getString(LabelRes.remove_own_access_message) : getString(LabelRes.remove_entry_message, title))
                    .setPositiveButton(LabelRes.remove_entry_confirm, (dialog, which) -> onRemoveConfirmed(isOwn, dialog, which))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    public final void showPermissionNotice()
    {
        // The header comes from the application context, while the title and message use this
        // fragment's resources.
        IhdApi notification = IhdNotificationHelper.createNotification(AppContext.get().getString(LabelRes.ihd_notification_header),
                getString(LabelRes.ihd_notification_title),
                getString(LabelRes.ihd_notification_message));

        // The notification is keyed by the device id, device type and the entry's auth id.
        IhdNotificationHelper.showNotification(device.getNukiId(), device.getDeviceType(), authEntry.getAuthId(), notification);
    }

    public final void onDeleteConfirmed(boolean isOwn, DialogInterface dialog, int which)
    {
        applyEntryChange(isOwn);
    }

    public final void onRemoveConfirmed(boolean isOwn, DialogInterface dialog, int which)
    {
        applyEntryChange(isOwn);
    }

    /**
     * The screen title follows the entry's current name.
     */
    @Override
    public CharSequence getScreenTitle()
    {
        return authEntry.getName();
    }

    @Override
    public int getDialogTitleRes()
    {
        // The title text depends on whether the device holds a valid PIN.
        return device.isValidPin() ? LabelRes.auth_detail_title_pin : LabelRes.auth_detail_title;
    }

    /**
     * The progress dialog is indeterminate and cannot be cancelled, so the user waits until one
     * callback branch dismisses it. value is passed unchanged to changeEntryAccess and replayed on
     * retry or after the PIN prompt.
     */
    public final void applyEntryChange(final boolean value)
    {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(progressRes), true, false);

        ResultListener callback = new ResultListener()
        {
            @Override
            public void onError(int cmdId, int errorCode)
            {
                progressDialog.dismiss();

                if (ErrorHandler.canHandle(cmdId))
                {
                    // The callbacks read the device through the static helpers when they run, so
                    // they see the fragment's fields at that moment.
                    ErrorHandler.handle(getActivity(), getDevice(AuthEntryDetailFragment.this),
                            cmdId);
                }
                else
                {
                    invokeShowConfirmDialog(AuthEntryDetailFragment.this, value, cmdId, errorCode);
                }
            }

            @Override
            public void onAuthRequired()
            {
                progressDialog.dismiss();
                // request code for changing the entry's access
                requestSecurityPin(getDevice(AuthEntryDetailFragment.this),
                    2150, value);
            }

            @Override
            public void onSuccess()
            {
                progressDialog.dismiss();
                // Any successful access change is handled as a removal of the current entry.
                invokeEntryDeleted(AuthEntryDetailFragment.this,
                        getAuthEntry(AuthEntryDetailFragment.this));
            }
        };

        changeEntryAccess(device, authEntry, value, securityPin, callback);
    }

    /**
     * Sends the current authEntry with the current PIN. Errors ErrorHandler cannot take open the
     * retry or revert dialog, and success publishes the update.
     */
    public final void updateAuthEntry()
    {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(titleRes), true, false);

        ResultListener callback = new ResultListener()
        {
            @Override
            public void onError(int cmdId, int errorCode)
            {
                progressDialog.dismiss();

                if (ErrorHandler.canHandle(cmdId))
                {
                    ErrorHandler.handle(getActivity(), getDevice(AuthEntryDetailFragment.this), cmdId);
                }
                else
                {
                    invokeShowErrorDialog(AuthEntryDetailFragment.this, cmdId, errorCode);
                }
            }

            @Override
            public void onAuthRequired()
            {
                progressDialog.dismiss();
                // request code for saving the entry
                requestSecurityPin(getDevice(AuthEntryDetailFragment.this),
                        2050, null);
            }

            @Override
            public void onSuccess()
            {
                progressDialog.dismiss();
                invokeEntryUpdated(AuthEntryDetailFragment.this, getAuthEntry(AuthEntryDetailFragment.this));
            }
        };

        saveEntry(device, authEntry, securityPin, callback);
    }

    /**
     * A successful prompt always stores the new PIN first, so the replayed operation uses it. On
     * failure neither operation is repeated, and other action codes only update the PIN.
     */
    @Override
    public final void onSecurityPinResult(boolean success, int securityPin, int action, Object payload)
    {
        if (success)
        {
            this.securityPin = securityPin;
        }

        if (action == 2050)
        {
            if (success)
            {
                updateAuthEntry();
            }
        }
        else if (action == 2150)
        {
            if (success)
            {
                // The payload is the boolean that applyEntryChange put into the PIN request.
                applyEntryChange((Boolean) payload);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // These keys match newArguments and restoreState, so a recreated fragment reads its own
        // saved state the same way as its first arguments.
        super.onSaveInstanceState(outState);

        // The device is stored under "nukiId" by its nukiId, which restoreState looks
        // up with AuthorizationStore.getById.
        outState.putInt("nukiId", device.getNukiId());
        outState.putInt("securityPin", securityPin);
        outState.putParcelable("device_auth_entry", authEntry);
    }

    /**
     * Callback passed to saveEntry and changeEntryAccess. The fragment's implementations dismiss
     * the progress dialog in each branch.
     */
    public interface ResultListener
    {
        void onSuccess();

        void onError(int cmdId, int errorCode);

        void onAuthRequired();
    }

    /**
     * These static helpers let the anonymous callbacks reach the fragment's fields and methods
     * through an explicit fragment reference.
     */
    public static Authorization getDevice(AuthEntryDetailFragment fragment)
    {
        return fragment.device;
    }

    public static DeviceAuthEntry getAuthEntry(AuthEntryDetailFragment fragment)
    {
        return fragment.authEntry;
    }

    public static void invokeEntryDeleted(AuthEntryDetailFragment fragment, DeviceAuthEntry authEntry)
    {
        fragment.handleEntryDeleted(authEntry);
    }

    public static void invokeEntryUpdated(AuthEntryDetailFragment fragment, DeviceAuthEntry authEntry)
    {
        fragment.handleEntryUpdated(authEntry);
    }

    public static void invokeShowConfirmDialog(AuthEntryDetailFragment fragment, boolean value,
            Integer operationResult, Integer errorResult)
    {
        fragment.showConfirmDialog(value, operationResult, errorResult);
    }

    public static void invokeShowErrorDialog(AuthEntryDetailFragment fragment,
            Integer operationResult, Integer errorResult)
    {
        fragment.showErrorDialog(operationResult, errorResult);
    }

    /**
     * Builds the arguments read by onCreate through restoreState. lastPin becomes the initial
     * securityPin.
     */
    public static Bundle newArguments(int nukiId, int lastPin, DeviceAuthEntry authEntry)
    {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", lastPin);
        args.putParcelable("device_auth_entry", authEntry);

        return args;
    }

    /**
     * Subclasses write authEntry to the device using the given authentication PIN and report the
     * outcome through listener.
     */
    public abstract void saveEntry(Authorization device, DeviceAuthEntry authEntry,
            int authentication, ResultListener listener);

    /**
     * Called from the removal flow with isOwn as value. A success reported here closes the screen
     * as a removal.
     */
    public abstract void changeEntryAccess(Authorization device, DeviceAuthEntry authEntry,
            boolean value, int authentication, ResultListener listener);

    /**
     * Implemented by the hosting context and checked in onAttach.
     */
    public interface ActionListener
    {
        void onEntryChosen(Authorization device, int securityPin, AuthEntry authEntry);
    }
}
