/*
 * Builds the settings screen for one device authorization. onViewCreated reads the device, its id
 * and any pending action from an activity-scoped DeviceSettingsViewModel, finds each setting row
 * and routes their clicks back to this fragment. onClick either asks the view model to open
 * another screen or calls the presenter. Results come back through two event handlers:
 * handleSettingsChange refreshes the name, favorite and swipe levels, and handleViewData drives
 * the progress dialog, PIN prompt, connection error and delete dialog. The favorite state lives in
 * the enabled field and is flipped by the star in the options menu. A pending action read at view
 * creation runs 200 ms after onResume and is then cleared.
 */
package io.obdavia.ui.fragment;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DeviceSettingsViewModel;
import io.obdavia.DimenIds;
import io.obdavia.DrawableIds;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.LegalDocument;
import io.obdavia.MenuIds;
import io.obdavia.StringResourceIds2;
import io.obdavia.ViewIds;
import io.obdavia.legal.LegalActivity;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Abstract base for device settings screens. Subclasses supply the delete message and the
 * connection-error display, and the hosting activity must implement SettingsCallbacks. The view
 * fields are null until onViewCreated fills them, so any method that touches them must not run
 * earlier.
 */
public abstract class DeviceSettingsFragment extends DeviceSettingsFragmentBase implements ToggleSettingView.OnToggleCheckedListener, TextInputSettingView.OnTextEnteredListener, View.OnClickListener, DialogInterface.OnCancelListener {

    public static final Logger LOG = TaggedLogger.getLogger(DeviceSettingsFragment.class, "ui");

    /**
     * Scoped to the activity, so other fragments of the same activity share it. It is assigned in
     * onViewCreated.
     */
    public DeviceSettingsViewModel viewModel;

    /**
     * Receives every user change made on this screen: name, favorite, swipe actions, delete and
     * the PIN outcome.
     */
    public AuthorizationViewModel presenter;

    public SettingView changePinSetting = null;

    public SettingView unlockSetting = null;

    /**
     * Favorite flag mirrored by the star menu icon. When true the icon is filled_star with tag
     * "set"; when false it is empty_star with tag "unset".
     */
    public boolean enabled = false;

    public SettingView usersSetting = null;

    public SettingView keypadSetting = null;

    public SettingView fobSetting = null;

    public SettingView activityLogSetting = null;

    public SettingView infoSetting = null;

    public ComposeView composeInfoSetting = null;


    public TextInputSettingView nameSetting = null;

    public ChoiceSettingView choiceSetting = null;

    public View autoUnlockView = null;

    public TextView statusText = null;

    public TextView secondaryStatusText = null;

    public View smartNotificationsView = null;

    public SettingView swipeActionsSetting = null;

    public SettingView deleteSetting = null;

    public Authorization device = null;

    /**
     * Action code copied from the view model in onViewCreated. 0 means nothing is pending, 1 shows
     * the delete dialog and 2 reports the PIN entry as dismissed. Any other non-zero value is
     * cleared without effect.
     */
    public int pendingAction = 0;

    public CancelableProgressDialog progressDialog;

    public SettingsCallbacks listener = null;

    public void cancelPending() {
        presenter.cancelLoading();
    }


    /**
     * Forwards the PIN outcome, together with the action it was requested for, to the presenter.
     * It is reached from onSecurityPinResult.
     */
    public void applySetting(boolean grant, int action) {
        presenter.onPinVerified(grant, action);
    }

    public final void clearPendingAction() {
        pendingAction = 0;
    }


    /**
     * Stores the level as the left swipe action in the view model. It is called from
     * handleSettingsChange.
     */
    public final void setPinLevel(int level) {
        viewModel.setSwipeLeftAction(level);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setSummaryText(String summaryText) {
        nameSetting.setSummary(summaryText);
    }

    /**
     * Stores the level as the right swipe action in the view model. It is called from
     * handleSettingsChange.
     */
    public final void setMode(int level) {
        viewModel.setSwipeRightAction(level);
    }

    public final void setOptions(String[] options) {
        viewModel.setOptions(options);
    }

    /**
     * Returns early once the fragment is no longer added, because there would be no activity to
     * host the dialog. The dialog is kept in deleteDialog so that onPause can close it. Only the
     * positive button leads to confirmDelete; the negative button just closes the dialog.
     */
    public final void showDeleteDialog() {
        if (!isAdded()) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("showing delete dialog");
        }
        deleteDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(device.getName())
                .setMessage(getDeleteMessageRes())
                .setPositiveButton(android.R.string.yes, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public void onSecurityPinResult(boolean success, int actionId, int showAt, Object data) {
        applySetting(success, actionId);
    }


    /**
     * Requests the PIN for the current device with show position 0 and no extra data. The answer
     * arrives in onSecurityPinResult.
     */
    public final void askSecurityPin() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("asking for security pin");
        }
        requestSecurityPin(getDevice(), 0, null);
    }

    /**
     * Runs the action 200 ms later on the looper of the calling thread. onResume uses this so the
     * pending action runs only after the screen has resumed.
     */
    public final void postDelayed2(Runnable action) {
        new Handler().postDelayed(action, 200);
    }

    public final Authorization getDevice() {
        return device;
    }

    @Override
    public final CharSequence getScreenTitle() {
        return device.getName();
    }

    public final SettingsCallbacks getListener() {
        return listener;
    }

    /**
     * Ignores a null event and an event whose content is null. For example, a DeviceInfo with
     * local name "Front door" and favorite true sets the name row summary to "Front door" and
     * enabled to true. The star icon is not redrawn here; it reads enabled the next time the
     * options menu is built.
     */
    public void handleSettingsChange(Event2<AuthorizationViewModel.DeviceInfo> event) {
        if (event != null) {
            AuthorizationViewModel.DeviceInfo data = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeSettings, data = " + data);
            }
            if (data != null) {
                setSummaryText(data.getLocalName());
                setEnabled(data.getFavorite());
                setPinLevel(data.getSwipeLeftAction());
                setMode(data.getSwipeRightAction());
            }
        }
    }

    /**
     * Maps each UI state to a dialog step. The PIN-required and connection-error states first
     * dismiss progress, so the prompt or error is not shown under a spinner. Any other state is
     * ignored.
     */
    public void handleViewData(Event2<AuthorizationViewModel.ErrorState> event) {
        if (event != null) {
            AuthorizationViewModel.ErrorState data = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + data);
            }
            if (data != null) {
                if (data.getState() == AuthorizationViewModel.UiEvent.SHOW_LOADING) {
                    showProgress();
                } else if (data.getState() == AuthorizationViewModel.UiEvent.HIDE_LOADING) {
                    dismissProgress();
                } else if (data.getState() == AuthorizationViewModel.UiEvent.SECURITY_PIN_REQUIRED) {
                    dismissProgress();
                    askSecurityPin();
                } else if (data.getState() == AuthorizationViewModel.UiEvent.CONNECTION_ERROR) {
                    dismissProgress();
                    // The internal error is passed as the second argument, in the detailedTitle
                    // slot.
                    showConnectionError(data.getDetailedError(), data.getInternalError());
                } else if (data.getState() == AuthorizationViewModel.UiEvent.SHOW_DELETE_DIALOG) {
                    showDeleteDialog();
                }
            }

        }

    }

    public abstract void showConnectionError(Integer detailedError, Integer detailedTitle);

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses any earlier dialog first, then keeps the new one so later events can close it. The
     * dialog shows the generic pending-action text along with the endpoint and the device id.
     */
    public final void showProgress() {
        dismissProgress();
        progressDialog = new CancelableProgressDialog(requireActivity());
        progressDialog.showCancelable(0, StringResourceIds2.b5_4__generic_pending_action, communicationEndpoint, device.getNukiId());
    }

    public abstract int getDeleteMessageRes();

    /**
     * Registers for results from DeviceSwipeActionsFragment. The left key feeds
     * setFirstSwipeAction and the right key feeds setSecondSwipeAction.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeNavResult(DeviceSwipeActionsFragment.getLeftUpdatedKey(), this::onFirstSwipeResult);
        observeNavResult(DeviceSwipeActionsFragment.getRightUpdatedKey(), this::onSecondSwipeResult);
    }

    /**
     * The result is cast to Integer and unboxed. A non-Integer value therefore throws
     * ClassCastException, and null throws NullPointerException.
     */
    public final void onFirstSwipeResult(Object result) {
        setFirstSwipeAction((Integer) result);
    }

    public final void onSecondSwipeResult(Object result) {
        setSecondSwipeAction((Integer) result);
    }

    /**
     * Flips enabled and sends it to the presenter right away, then animates the star. The icon
     * scales to 1.4 over 100 ms, the new icon is swapped in at the peak, and it scales back to 1.0
     * over 100 ms. Only after that is the tag set to "set" or "unset", about 200 ms after the tap.
     */
    public final void toggleSwipeAction(MenuItem item, View actionView) {
        final String tag;
        enabled = !enabled;
        presenter.setFavorite(enabled);
        final int icon;
        if (enabled) {
            icon = DrawableIds.filled_star;
            tag = "set";
        } else {
            icon = DrawableIds.empty_star;
            tag = "unset";
        }

        final ImageView iv = (ImageView) actionView;
        item.getActionView().animate().scaleX(1.4f).scaleY(1.4f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                iv.setImageResource(icon);
                actionView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Forces the scale to exactly 1.0 once the shrink animation ends, before
                        // the tag is stored.
                        actionView.setScaleX(1.0f);
                        actionView.setScaleY(1.0f);
                        actionView.setTag(tag);


                    }
                });
            }
        });


    }

    /**
     * Fails fast with a ClassCastException naming the context when the host does not implement
     * SettingsCallbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LOG.info("Lifecycle debug FRAGMENT - onAttach");
        try {
            listener = (SettingsCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    /**
     * Canceling a dialog that reports to this listener stops the presenter's loading.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        cancelPending();
    }

    /**
     * Compares the clicked view with each stored row using equals, and the first match wins. The
     * change-PIN row goes through openSetting, the delete row shows the dialog directly and the
     * unlock row asks the presenter for connection info. A view that matches none of them does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(changePinSetting)) {
            openSetting();
        } else if (v.equals(usersSetting)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.MANAGE_USERS);
        } else if (v.equals(keypadSetting)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.MANAGE_KEYPAD_CODES);
        } else if (v.equals(fobSetting)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.MANAGE_FOB_PERMISSIONS);
        } else if (v.equals(deleteSetting)) {
            showDeleteDialog();
        } else if (v.equals(activityLogSetting)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.ACTIVITY_LOG);
        } else if (v.equals(choiceSetting)) {
            viewModel.onChoiceClicked();
        } else if (v.equals(autoUnlockView)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.AUTO_UNLOCK);
        } else if (v.equals(smartNotificationsView)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.SMART_NOTIFICATIONS);
        } else if (v.equals(unlockSetting)) {
            presenter.showConnectionInfo();
        } else if (v.equals(swipeActionsSetting)) {
            viewModel.openScreen(DeviceSettingsViewModel.Action.SWIPE_ACTIONS);
        }

    }

    /**
     * Enables the options menu so that onCreateOptionsMenu adds the favorite star.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("Lifecycle debug - FRAGMENT - oncreate");
        setHasOptionsMenu(true);
    }

    /**
     * The star item's action view must be an ImageView. Its icon and tag come from enabled at the
     * moment the menu is built, and a click on it goes to toggleSwipeAction.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.device_settings_menu, menu);
        final MenuItem item = menu.findItem(ViewIds.menu_swipe_action_first);

        final int starDrawable;
        final String tag;
        starDrawable = enabled ? DrawableIds.filled_star : DrawableIds.empty_star;
        tag = enabled ? "set" : "unset";

        ImageView iv = (ImageView) item.getActionView();
        iv.setImageResource(starDrawable);
        item.getActionView().setTag(tag);
        item.getActionView().setContentDescription(getString(StringResourceIds2.swipe_action_favorite_desc));
        item.getActionView().setOnClickListener(v -> toggleSwipeAction(item, v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.info("Lifecycle debug FRAGMENT - onCreateView");
        return inflater.inflate(LayoutIds.fragment_device_settings, container, false);
    }

    /**
     * Holds the last delete dialog shown. onPause dismisses it and clears the reference.
     */
    public androidx.appcompat.app.AlertDialog deleteDialog;

    @Override
    public void onPause() {
        super.onPause();
        if (deleteDialog != null && deleteDialog.isShowing()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("dismissing delete dialog");
            }
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * Reads device and the status views that onViewCreated assigned. The title uses the alternate
     * text when accelerationC is true. The subtitle uses the lock text when Authorization2.create
     * returns a LockAuthorization.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingAction != 0) {
            postDelayed2(this::applyPendingAction);
        }
        int statusTitle = device.accelerationC() ? StringResourceIds2.legend_status_title_alt : StringResourceIds2.legend_status_title;
        int statusDescription = Authorization2.create(device) instanceof Authorization2.LockAuthorization
                ? StringResourceIds2.legend_status_sub_lock
                : StringResourceIds2.legend_status_sub;

        statusText.setText(statusTitle);
        secondaryStatusText.setText(statusDescription);

    }

    /**
     * Forwards input from the name row only, to onTextChanged.
     */
    @Override
    public void onTextEntered(TextInputSettingView source, String changedValue) {
        if (source.equals(nameSetting)) {
            onTextChanged(changedValue);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView source, boolean checked) {
        if (source.equals(this.enabled)) {
            onToggleChanged(checked);
        }
    }

    /**
     * Must run before onResume, which reads device and the status TextViews assigned here. Because
     * the view model belongs to the activity, the device, id and pending action are whatever the
     * host stored there.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(DeviceSettingsViewModel.class);

        nukiId = viewModel.getNukiId();
        device = viewModel.getAuthorization();
        pendingAction = viewModel.getPendingAction();

        changePinSetting = rootView.findViewById(ViewIds.sv_change_pin);
        usersSetting = rootView.findViewById(ViewIds.sv_users);
        keypadSetting = rootView.findViewById(ViewIds.sv_keypad);
        fobSetting = rootView.findViewById(ViewIds.sv_fobs);
        activityLogSetting = rootView.findViewById(ViewIds.sv_activity_log);
        infoSetting = rootView.findViewById(ViewIds.sv_info);
        composeInfoSetting = rootView.findViewById(ViewIds.sv_compose_info);
        unlockSetting = rootView.findViewById(ViewIds.sv_unlock);
        swipeActionsSetting = rootView.findViewById(ViewIds.sv_swipe_actions);
        nameSetting = rootView.findViewById(ViewIds.sv_name);
        choiceSetting = rootView.findViewById(ViewIds.choice_setting);
        autoUnlockView = rootView.findViewById(ViewIds.auto_unlock);
        statusText = rootView.findViewById(ViewIds.device_settings_legend_status);
        secondaryStatusText = rootView.findViewById(ViewIds.device_settings_legend_status_sub);
        smartNotificationsView = rootView.findViewById(ViewIds.sv_smart_notifications);
        deleteSetting = rootView.findViewById(ViewIds.sv_delete);

        changePinSetting.setOnClickListener(this);
        // Each content description joins the row title, ". " and the a11_02_pin string. For
        // example, a row titled "Users" becomes "Users. " followed by that string.
        changePinSetting.setContentDescription(changePinSetting.getTitle() + ". " + getString(StringResourceIds2.a11_02_pin));

        usersSetting.setOnClickListener(this);
        usersSetting.setContentDescription(usersSetting.getTitle() + ". " + getString(StringResourceIds2.a11_02_pin));

        keypadSetting.setOnClickListener(this);
        keypadSetting.setContentDescription(keypadSetting.getTitle() + ". " + getString(StringResourceIds2.a11_02_pin));
        fobSetting.setOnClickListener(this);

        fobSetting.setContentDescription(fobSetting.getTitle() + ". " + getString(StringResourceIds2.a11_02_pin));

        activityLogSetting.setOnClickListener(this);
        activityLogSetting.setContentDescription(activityLogSetting.getTitle() + ". " + getString(StringResourceIds2.a11_02_pin));
        nameSetting.setOnTextEnteredListener(this);
        choiceSetting.setOnClickListener(this);
        unlockSetting.setOnClickListener(this);
        swipeActionsSetting.setOnClickListener(this);
        autoUnlockView.setOnClickListener(this);
        smartNotificationsView.setOnClickListener(this);

        SettingView legalSetting = (SettingView) rootView.findViewById(ViewIds.sv_legal);
        View legalView = rootView.findViewById(ViewIds.sv_legal_container);
        // Starts loading before observing. The observer, tied to the view lifecycle, shows or
        // hides the legal row whenever a visibility event arrives.
        viewModel.loadLegalVisibility();
        viewModel.getLegalVisibility().observe(getViewLifecycleOwner(), it -> updateVisibility(legalView, legalSetting, it));

        deleteSetting.setOnClickListener(this);

        nameSetting.setLayout(LayoutIds.edittext_widget);

        TextView content = rootView.findViewById(ViewIds.us_legal_link);

        // Replace the "[X]" placeholder in the text with the library icon
        String text = getString(StringResourceIds2.us_legal_link_text);
        // For the text "Read [X] here" the index is 5, so the span covers 5 to 8 and replaces the
        // three placeholder characters with the icon. When no "[X]" is found, the TextView keeps
        // the text the layout gave it.
        int xPosition = text.indexOf("[X]");
        if (xPosition > -1) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.local_library, getActivity().getTheme());
            int iconSize = getResources().getDimensionPixelSize(DimenIds.legal_icon_size);
            // Bounds come from the configured icon size; without setBounds an ImageSpan draws
            // nothing because the drawable has an empty rectangle.
            drawable.setBounds(0, 0, iconSize, iconSize);
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(imageSpan, xPosition, xPosition + "[X]".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            content.setText(spannableString);
        }
    }

    /**
     * Runs the action, then resets pendingAction to 0 so a later onResume does not repeat it.
     */
    public final void applyPendingAction() {
        performPendingAction(pendingAction);
        clearPendingAction();
    }


    public final void openLegal(View v) {
        Intent i = LegalActivity.createIntent(requireContext(), LegalDocument.ULTRA_US);
        startActivity(i);
    }


    /**
     * Leaves visibility unchanged when the event content is null. The click listener is attached
     * only when the row becomes visible; hiding the row does not remove a listener attached
     * earlier.
     */
    public final void updateVisibility(View legalView, SettingView legalSetting, Event2<Boolean> event) {
        Boolean visible = event.getContent();
        if (visible == null) {
            return;
        }

        if (visible) {
            legalView.setVisibility(View.VISIBLE);
            legalSetting.setOnClickListener(this::openLegal);
        } else {
            legalView.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for the dialog's positive button. The dialog and button arguments are ignored.
     */
    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        confirmDelete();
    }


    /**
     * Code 1 asks the presenter for the delete dialog and code 2 reports the PIN entry as
     * dismissed. Any other code does nothing.
     */
    public void performPendingAction(int pendingAction) {
        if (pendingAction == 1) {
            presenter.showDeleteDialog();
        } else if (pendingAction == 2) {
            presenter.onPinEntryDismissed();
        }
    }

    public void setFirstSwipeAction(int targetAction) {
        presenter.setSwipeLeftAction(targetAction);
    }

    public void setSecondSwipeAction(int targetAction) {
        presenter.setSwipeRightAction(targetAction);
    }

    public void onToggleChanged(boolean newValue) {
        presenter.setFavorite(newValue);
    }

    public void onTextChanged(String newValue) {
        presenter.setDeviceName(newValue);
    }

    public void openSetting() {
        presenter.cancelPinEntry();
    }

    public void confirmDelete() {
        presenter.removeAuthorization();
    }


    /**
     * Contract the hosting activity must implement. onAttach enforces it.
     */
    public interface SettingsCallbacks {
        void onSettingChanged(Authorization device, int mode, boolean value);

        void onSettingSelected(Authorization device, int selected);

        void setTitle3(CharSequence title);


        void setSubtitleRes(int stringRes);
    }
}
