/*
 * A setup slide with a form for one invitation entry: a name, a remote-access toggle, a
 * smart-actions toggle, and time limits kept by a child TimeLimitedAccessFragment. Every edit goes
 * into the DeviceAuthEntry returned by the Controller's getDevice. The fragment is also the
 * AccessHost for the child, giving it that entry and the controller's config. Submitting checks
 * three things in order, the name, then the time range, then connectivity, and only then navigates
 * with code 30. The other public methods show progress, error, admin-PIN and invitation-code
 * dialogs, and each choice the user makes there goes to the navigator as a numeric code.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.AccessHost;
import io.obdavia.AccessViewState;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ErrorDialog;
import androidx.fragment.app.FragmentTransaction;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.NetworkUtils;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.fragment.TimeLimitedAccessFragment;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class CreateInvitationFormSlide extends BaseSlideFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, TextSettingView.OnTextEnteredListener, AccessHost {

    /**
     * Debug and trace output is wrapped in level checks so the message strings are not built when
     * that level is off.
     */
    public static final Logger log = TaggedLogger.getLogger(CreateInvitationFormSlide.class, "ui");

    /**
     * These view fields are null until onViewCreated binds them; the click, toggle and visibility
     * handlers all read them.
     */
    public TextSettingView usernameSetting = null;
    public TextSettingView nukeNameSetting = null;
    public ToggleSettingView remoteAllowedSetting = null;
    public ToggleSettingView smartActionsSetting = null;
    public ButtonSettingView createInviteButton = null;

    /**
     * Set in onViewCreated, either to the child already in the container or to a newly added one;
     * submitInvitation and setUserVisibleHint call it.
     */
    public TimeLimitedAccessFragment timeLimitedAccess;

    /**
     * Holds at most one dialog: each show method dismisses the current one before it stores a new
     * one.
     */
    public ProgressDialog progressDialog;
    /**
     * Supplies the entry being edited, the access config and the feature flags, and takes the PIN
     * and name2 values; only newInstance sets it.
     */
    public Controller controller;

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return CreateInvitationChoiceSlide.class;
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean isLastStep() {
        return false;
    }

    /**
     * onViewCreated reads the controller right away, so both arguments must already be set when
     * the view is built.
     */
    public static CreateInvitationFormSlide newInstance(SetupNavigator navigator,
                                                        Controller controller) {
        CreateInvitationFormSlide slide = new CreateInvitationFormSlide();
        slide.navigator = navigator;
        slide.controller = controller;
        return slide;
    }

    @Override
    public void onClick(View view) {
        // The create button starts the submit checks. Tapping the username row opens the name
        // dialog with no resubmit and no cancel action.
        if (view.equals(createInviteButton)) {
            submitInvitation();
        } else if (view.equals(usernameSetting)) {
            showNameInputDialog(false, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_create_invitation_form, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back full opacity, undoing fadeOutView's fade to alpha 0 when the slide resumes.
        getView().setAlpha(1);
    }

    @Override
    public void onTextEntered(TextSettingView view, String text) {
        // Empty text is ignored, so both the summary and the controller keep their earlier value.
        if (view.equals(nukeNameSetting) && !TextUtils.isEmpty(text)) {
            nukeNameSetting.setSummary(text);
            controller.setName2(text);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        // Remote access is written through controller.getDevice() and smart actions through
        // getAuthEntry(); both resolve to the same entry.
        if (view.equals(remoteAllowedSetting)) {
            controller.getDevice().setRemoteAllowed(checked);
        } else if (view.equals(smartActionsSetting)) {
            getAuthEntry().setSmartActionsEnabled(checked);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createInviteButton = view.findViewById(R.id.create_invite);
        createInviteButton.setOnClickListener(this);
        remoteAllowedSetting = view.findViewById(R.id.remote_allowed);
        smartActionsSetting = view.findViewById(R.id.smart_actions_enabled);

        usernameSetting = view.findViewById(R.id.username);
        usernameSetting.setOnClickListener(this);

        nukeNameSetting = view.findViewById(R.id.nuki_name);
        // The summary starts from the controller's getName2 value and changes only in
        // onTextEntered.
        nukeNameSetting.setSummary(controller.getName2());
        nukeNameSetting.setLayout(R.layout.view_nuki_name_input);
        nukeNameSetting.setOnTextEnteredListener(this);

        // The remote toggle and its divider appear only when the controller allows remote access.
        // Otherwise they are set to GONE, so they take up no space.
        if (controller.isRemoteAccessEnabled()) {
            view.findViewById(R.id.remote_allowed_divider).setVisibility(View.VISIBLE);
            remoteAllowedSetting.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.remote_allowed_divider).setVisibility(View.GONE);
            remoteAllowedSetting.setVisibility(View.GONE);
        }

        // Smart actions start from the controller's flag. The flag is written to both the toggle
        // and the entry so the two agree before any user input.
        boolean smartActionsEnabled = controller.isSmartActionsEnabled();
        if (log.isDebugEnabled()) {
            log.debug("setting initial smart actions state, enabled = " + smartActionsEnabled);
        }
        smartActionsSetting.setToggleChecked(smartActionsEnabled);
        getAuthEntry().setSmartActionsEnabled(smartActionsEnabled);

        // Remote access always starts on in both the toggle and the entry. The listeners are
        // attached only after these initial values are set, so onToggleChecked never sees them.
        remoteAllowedSetting.setToggleChecked(true);
        getAuthEntry().setRemoteAllowed(true);
        remoteAllowedSetting.setOnToggleCheckedListener(this);
        smartActionsSetting.setOnToggleCheckedListener(this);
        createInviteButton = view.findViewById(R.id.create_invite);
        createInviteButton.setOnClickListener(this);


        // The time-limit child fragment is added only when neither the container nor this field
        // holds one; without an activity nothing is added and timeLimitedAccess stays null.
        if (timeLimitedAccess == null) {
            timeLimitedAccess = (TimeLimitedAccessFragment) getChildFragmentManager().findFragmentById(R.id.limit_time_access_container);
        }
        if (timeLimitedAccess == null) {
            if (getActivity() != null) {
                // Fragment.instantiate uses this slide's savedInstanceState as the child's
                // arguments, which are null on first creation.
                timeLimitedAccess = (TimeLimitedAccessFragment) Fragment.instantiate(getActivity(), TimeLimitedAccessFragment.class.getName(), savedInstanceState);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Only the enter animation is set; the zeros mean no exit, pop-enter or pop-exit
                // animation.
                transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
                transaction.add(R.id.limit_time_access_container, timeLimitedAccess);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // exitForm navigates with code 31 and starts the fade before the base class handles the
        // back press; its result is returned unchanged.
        exitForm();
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the slide becomes visible, the remote toggle is refreshed from the entry and
        // the name is checked again.
        if (isVisibleToUser) {
            remoteAllowedSetting.setToggleChecked(controller.getDevice().isRemoteAllowed());

            // With no name set, the name dialog is forced. Cancelling it posts exitForm to the
            // main looper with a 150 ms delay instead of calling it at once.
            if (TextUtils.isEmpty(controller.getDevice().getName())) {
                showNameInputDialog(false,
                        () ->
                                new Handler(Looper.getMainLooper()).postDelayed(CreateInvitationFormSlide.this::exitForm, 150));
            } else {
                usernameSetting.setSummary(controller.getDevice().getName());
            }

            // Brings the child's time-limit views up to date with the entry.
            timeLimitedAccess.refreshView();
        }
    }

    /**
     * Retry runs the whole submitInvitation again, name and range checks included; cancel only
     * closes the dialog.
     */
    public void showConnectionError(int statusCode, int errorCode) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessageResId(R.string.text_manage_users_no_connection);
        errorDialog.setErrorCodes(statusCode, errorCode);
        errorDialog.setPositiveButtonResId(R.string.text_dialog_retry,
                (dialog, which) ->
                        CreateInvitationFormSlide.this.submitInvitation());
        errorDialog.setNegativeButtonResId(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    public void showTooManyUsersDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_invite_too_many_users)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Choosing no, or cancelling the PIN prompt, navigates with code 33. An entered PIN goes to
     * controller.setAdminPin and then navigates with code 34.
     */
    public void showAdminPinDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.text_dialog_default_admin_pin_message)
                .setNegativeButton(android.R.string.no, (dialog, which) -> navigator.navigate(CreateInvitationFormSlide.this, 33))
                .setPositiveButton(R.string.text_dialog_default_admin_pin_change_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PinHelper.askForNewPinLegacy(getActivity(), false, false, 4,
                                        new PinHelper.LegacyPinCallback() {
                                            @Override
                                            public void onPinEntered(int mode, int pin, boolean restricted) {
                                                controller.setAdminPin(pin, restricted);
                                                navigator.navigate(CreateInvitationFormSlide.this, 34);
                                            }

                                            @Override
                                            public void onCanceled() {
                                                navigator.navigate(CreateInvitationFormSlide.this, 33);
                                            }
                                        });
                            }
                        })
                .show();
    }

    /**
     * ProgressDialog.show is called with indeterminate true and cancelable false, so the user
     * cannot close it. It goes away only through dismissProgressDialog or when another show method
     * replaces it.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_create_invitation), true, false);
    }

    public void showPinProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_pin), true, false);
    }

    /**
     * The null check makes repeat calls harmless. Clearing the field tells the show methods that
     * no dialog is open.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public DeviceAuthEntry getAuthEntry() {
        // Delegates to controller.getDevice(), so the form's edits and the child's limits land on
        // whatever entry the controller returns.
        return controller.getDevice();
    }

    @Override
    public AccessViewState getAccessLimit() {
        // The controller's config is the access limit the time-limit child works against.
        return controller.getConfig();
    }

    /** The form creates the invitation's entry, with limits the user sets. */
    @Override
    public boolean isCreatingEntry() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        // The form and its child stay editable.
        return false;
    }


    public final void fadeOutView() {
        // A 250 ms linear fade to alpha 0. The view stays in the layout, and onResume sets the
        // alpha back to 1.
        getView().animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(250).start();
    }

    public void checkAdminPin() {
        // An entered PIN is stored with controller.setPin and then the whole submit runs again.
        // Cancelling does nothing and leaves the form as it is.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {

            @Override
            public void onPinEntered(int mode, int pin, boolean restricted) {
                controller.setPin(pin, restricted);
                CreateInvitationFormSlide.this.submitInvitation();
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    public final void submitInvitation() {
        // A missing name opens the dialog with submitAfterSave true, so saving a name picks the
        // submission up again from this first check.
        if (TextUtils.isEmpty(controller.getDevice().getName())) {
            showNameInputDialog(true, null);
            return;
        }

        // The child checks the time range against the same entry that getAuthEntry returns.
        if (!timeLimitedAccess.validateRange(getAuthEntry())) {
            return; // return without submitting
        }

        // When offline, the dialog's retry runs all three checks again instead of jumping straight
        // to navigation.
        if (!NetworkUtils.isConnected()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_invite_no_internet)
                    .setPositiveButton(R.string.retry_invite, (dialog, which) -> CreateInvitationFormSlide.this.submitInvitation())
                    .setNegativeButton(R.string.text_dialog_cancel, null)
                    .show();
            return;
        }
        // Reached only once the name, range and connectivity checks have all passed.
        navigator.navigate(this, 30);

    }

    public final void exitForm() {
        // Navigates with code 31 first, then fades the view out.
        navigator.navigate(this, 31);
        fadeOutView();
    }


    /**
     * When submitAfterSave is true, a saved name starts submitInvitation. onCancel may be null and
     * runs only after the Cancel button.
     */
    public final void showNameInputDialog(boolean submitAfterSave, Runnable onCancel) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_name_input, null);
        alert.setView(view);
        EditText text = view.findViewById(R.id.text);
        // An existing name fills the field, with the cursor placed at its end.
        if (this.getAuthEntry().getName() != null && !this.getAuthEntry().getName().isEmpty()) {
            text.setText(this.getAuthEntry().getName());
            text.setSelection(text.getText().length());
        }

        alert.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Text that is blank after trimming saves nothing and never resubmits. Otherwise the
            // untrimmed text is stored, so "  Hall " keeps its spaces in both the summary and the
            // entry.
            if (text.getText().toString().trim().length() > 0) {
                usernameSetting.setSummary(text.getText().toString());
                getAuthEntry().setName(text.getText().toString());
                // The dialog is closed before submitInvitation runs, so any dialog that submit
                // opens comes after it.
                dialog.cancel();
                if (submitAfterSave) {
                    submitInvitation();
                }
            }
        });

        alert.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.cancel();

            if (onCancel != null) {
                onCancel.run();
            }
        });

        // Because the dialog is not cancelable, back and outside touches do nothing; it closes
        // only through its buttons.
        alert.setCancelable(false)
                .show()
                .getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//supposed to pop up the soft keyboard
    }


    /**
     * Retry navigates with code 34. Both the cancel button and cancelling the dialog navigate with
     * code 33, so every way out is handled.
     */
    public void showSetupError(Integer statusCode, Integer errorCode) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessageResId(R.string.text_admin_settings_no_connection);
        errorDialog.setErrorCodes(statusCode, errorCode);
        errorDialog.setPositiveButtonResId(R.string.text_dialog_retry,
                (dialog, which) ->
                        navigator.navigate(CreateInvitationFormSlide.this, 34));
        errorDialog.setNegativeButtonResId(R.string.text_dialog_cancel,
                (dialog, which) ->
                        navigator.navigate(CreateInvitationFormSlide.this, 33));
        errorDialog.setOnCancelCallback(dialog -> navigator.navigate(CreateInvitationFormSlide.this, 33));
        errorDialog.show();
    }


    public void showInvitationCode(String invitationCode) {
        // Any progress dialog still open is closed before the code is shown.
        dismissProgressDialog();
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.text_invitation_code);
        View view = LayoutInflater.from(b.getContext()).inflate(R.layout.view_code_output, null);
        b.setView(view);
        ((TextView) view.findViewById(R.id.code)).setText(invitationCode);
        // OK and Share both end by navigating with code 32 and fading out. Share first opens a
        // chooser for a plain-text ACTION_SEND whose text is the invitation_code_sharing string
        // filled in with the code. The dialog is not cancelable, so one of these two buttons must
        // be pressed.
        b.setNeutralButton(android.R.string.ok, (di, i) -> {
            navigator.navigate(CreateInvitationFormSlide.this, 32);
            fadeOutView();
        })
                .setPositiveButton(R.string.button_share, (di, i) -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invitation_code_sharing, invitationCode));
                    CreateInvitationFormSlide.this.startActivity(Intent.createChooser(sendIntent, null));
                    navigator.navigate(CreateInvitationFormSlide.this, 32);
                    fadeOutView();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * The slide gets from here the entry it edits, the access config and the remote and
     * smart-actions flags. It sends back the PIN, the admin PIN and the name2 text.
     */
    public interface Controller {

        boolean isRemoteAccessEnabled();
        boolean isSmartActionsEnabled();

        AccessViewState getConfig();

        DeviceAuthEntry getDevice();

        void setPin(int pin, boolean restricted);

        String getName2();
        void setName2(String data);

        void setAdminPin(int pin, boolean restricted);
    }

}
