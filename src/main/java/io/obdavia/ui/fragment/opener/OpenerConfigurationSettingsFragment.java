/*
 * Shows an opener's configuration screen and sends each change to the device. The authorization
 * arrives from the activity-scoped view model and is kept in `opener`. The view model's security
 * PIN, kept in `sessionId`, goes with every write. `onResume` fills the status, manufacturer,
 * model and capability summaries from `opener`, asking `AdvancedConfigUpdater` for device info
 * when an intercom id is present. Tapping the manufacturer row seven times reveals the capability
 * input and reads the device's config tree, which is drawn as indented rows; toggles and numeric
 * rows write single nodes, and Save writes the whole structure and then reboots. Reset chains
 * `setConfig`, `setAdvancedConfig` and `setUnconfigured`, then navigates to reconfiguration; one
 * dialog field stays open across those nested callbacks.
 */
package io.obdavia.ui.fragment.opener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.OpenerAdminSettingsActivityViewModel;
import android.app.ProgressDialog;
import io.obdavia.ViewIds;
import io.obdavia.StringIds;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.OpenerStates;
import io.obdavia.LayoutIds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Manufacturer;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import io.obdavia.ui.view.settings.OpenerConfigStructureTextSettingView;
import io.obdavia.ui.view.settings.OpenerConfigStructureToggleSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.jetbrains.annotations.NotNull;

/**
 * Listens for its own clicks and for edits from the generated config rows and the capability
 * input, so one fragment handles all user input on this screen.
 */
public class OpenerConfigurationSettingsFragment extends OpenerConfigurationHiltFragment implements View.OnClickListener,
        OpenerConfigStructureTextSettingView.OnTextEnteredListener,
        OpenerConfigStructureToggleSettingView.OnToggleCheckedListener,
        TextInputSettingView.OnTextEnteredListener {

    private static final Logger logger = TaggedLogger.getLogger(OpenerConfigurationSettingsFragment.class, "ui");

    /**
     * Stays null until the view model's authorization LiveData delivers a value;
     * `getDialogTitleRes`, `updateSettingSummaries` and every write dereference it.
     */
    private Authorization opener = null;
    /**
     * Counts taps on the manufacturer row and goes back to zero each time the capability threshold
     * is reached.
     */
    private int clickCount = 0;
    private final int maxClicks = 10;

    private LinearLayout settingsContainer;

    /**
     * Only made visible by the tap threshold in `onClick`; its summary, layout, input type and
     * listener are set in `updateSettingSummaries`.
     */
    private TextInputSettingView capabilitySetting;
    private TextInputSettingView manufacturerSetting;
    private TextInputSettingView modelSetting;
    private TextInputSettingView statusSetting;

    private Button saveButton;
    private Button resetButton;

    /**
     * Display density, used to turn the tree depth of each config node into a left padding in
     * pixels.
     */
    private float density;
    /**
     * Holds the security PIN from the view model; it is passed as the session argument to every
     * updater write, reset and reboot call.
     */
    private int sessionId;
    /**
     * Kept as a field, unlike the local progress dialogs, because the reset flow dismisses it from
     * several nested callbacks.
     */
    private CancelableProgressDialog progressDialog;

    private OpenerAdminSettingsActivityViewModel viewModel;

    @Override
    public CharSequence getScreenTitle() {
        return getString(StringIds.opener_title);
    }

    @Override
    public int getDialogTitleRes() {
        // The dialog title depends on whether the stored authorization has a valid PIN, so this
        // needs `opener` to be set already.
        return opener.isValidPin() ? StringIds.opener_config_title_valid_pin : StringIds.opener_config_title_default;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity as the store owner, so this fragment shares its view model instance
        // with the hosting activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(OpenerAdminSettingsActivityViewModel.class);
        nukiId = viewModel.getNukiId();
        // The observer is tied to the view lifecycle and only replaces `opener`; it does not
        // refresh the summaries, which happens in `onResume`.
        viewModel.getAuthorization().observe(getViewLifecycleOwner(), authorization ->
                setOpener(authorization));
        sessionId = viewModel.getSecurityPin();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up and stores views here; listeners are attached in `onViewCreated` and
        // content is filled in `onResume`.
        final View view = inflater.inflate(LayoutIds.opener_config, container, false);
        manufacturerSetting = view.findViewById(ViewIds.opener_manufacturer);
        modelSetting = view.findViewById(ViewIds.opener_model);
        statusSetting = view.findViewById(ViewIds.opener_status);
        capabilitySetting = view.findViewById(ViewIds.opener_capability);

        resetButton = view.findViewById(ViewIds.opener_reset_button);
        saveButton = view.findViewById(ViewIds.config_save);
        settingsContainer = view.findViewById(ViewIds.config_container);

        density = getResources().getDisplayMetrics().density;

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status, model and capability rows get no click listener here, so `onClick` only has to
        // tell apart the manufacturer row and the two buttons.
        manufacturerSetting.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the summaries and the device info request are redone each time
        // the screen comes back to the front.
        updateSettingSummaries();
    }

    @Override
    public void onClick(View view) {
        // Reset only asks for confirmation here; the actual reset starts from `onResetConfirmed`.
        if (view.equals(resetButton)) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(getString(StringIds.intercom_reset_confirmation))
                    .setPositiveButton(StringIds.confirm_reset, this::onResetConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if(view.equals(manufacturerSetting)){
            // Pre-increment means the seventh tap triggers: after six taps `clickCount` is 6, and
            // the next tap makes it 7, which is greater than 6.
            if(++clickCount > 6) {
                if(logger.isInfoEnabled()){
                    logger.info("click count reached threshold for capabilities display");
                }
                clickCount = 0;
                capabilitySetting.setVisibility(View.VISIBLE);
                // Each time the threshold is reached, the config tree is read again from the
                // device and the container is rebuilt.
                readConfigStructure();
            }
        } else if(view.equals(saveButton)){
            writeConfigStructure();
        }
    }

    /**
     * Fills the summaries from `opener`: the first block sets the status, `isAdvancedHidden` can
     * hide the status row, the capability row is configured for numeric input, and the intercom id
     * from `volume()` decides whether manufacturer and model come from a device info request.
     */
    private void updateSettingSummaries() {
        if(!opener.isConfigured()) {
            manufacturerSetting.setSummary("-");
            modelSetting.setSummary("-");
            statusSetting.setSummary("-");
        } else if(opener.getCapability() == 0) {
            statusSetting.setSummary(StringIds.connected);
        } else {
            statusSetting.setSummary(StringIds.updated);
        }

        // The status row is only ever hidden here and never made visible again in this class.
        if(opener.isAdvancedHidden()) {
            statusSetting.setVisibility(View.GONE);
        }

        // The current capability is shown as text, for example capability 3 gives the summary "3",
        // and edits come back through `onTextEntered(TextInputSettingView, String)`.
        capabilitySetting.setSummary(String.valueOf(opener.getCapability()));
        capabilitySetting.setLayout(LayoutIds.settings_one_line_text_input);
        capabilitySetting.setTextInputType(InputType.TYPE_CLASS_NUMBER);
        capabilitySetting.setOnTextEnteredListener(this);

        if(opener.volume() == 0) {        // no intercom data
            if(logger.isDebugEnabled()){
                logger.debug("opener is configured in non-gsa mode");
            }
            manufacturerSetting.setSummary("-");
            modelSetting.setSummary("-");
        } else if(opener.volume() == -1) {   // invalid intercom id
            logger.warn("intercom id of opener " + opener.getNukiId() + " is invalid!");
            manufacturerSetting.setSummary("-");
            modelSetting.setSummary("-");
        } else {
            // The request is asynchronous, so manufacturer and model keep their previous summaries
            // until `onInfoReceived` or `onError` runs.
            final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
            updater.requestDeviceInfo(opener.volume(), new AdvancedConfigUpdater.InfoListener() {
                @Override
                public void onInfoReceived(DeviceModel deviceModel, Manufacturer manufacturer) {
                    if(logger.isDebugEnabled()){
                        logger.debug("info received from server, model = " + deviceModel + ", manufacturer = " + manufacturer);
                    }
                    manufacturerSetting.setSummary(manufacturer.getName());
                    modelSetting.setSummary(deviceModel.getModel());
                }

                @Override
                public void onError() {
                    manufacturerSetting.setSummary("-");
                    modelSetting.setSummary("-");
                    logger.error("Received no intercom data - setting none");
                }
            });
        }
    }

    private void readConfigStructure() {
        // Indeterminate and not cancelable, so the user cannot dismiss it; both callbacks dismiss
        // it themselves.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.reading_config), true, false);
        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        updater.readConfigStructure(opener, new AdvancedConfigUpdater.Callback<OpenerConfigStructureNode>() {
            @Override
            public void onSuccess(OpenerConfigStructureNode rootNode) {
                // A null tree leaves the container as it was and only logs; the dialog is still
                // dismissed below.
                if(rootNode != null){
                    showCategory(rootNode);
                } else {
                    logger.error("Empty config structure received from opener");
                }
                if(progress != null){
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to read opener config structure, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progress != null){
                    progress.dismiss();
                }
                // The outer instance is named explicitly because this call sits inside an
                // anonymous callback class.
                OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
            }
        });
    }

    /**
     * Walks the tree depth first, adding each child's row before its own children, so the flat
     * container lists nodes in pre-order. Types 0, 1, and 2 or 3 map to input, toggle and text
     * rows; any other type is logged and gets no row.
     */
    private void addConfigNodes(OpenerConfigStructureNode node){
        for(OpenerConfigStructureNode child : node.getChildren()){
            if(child.getType() == 0){
                addTextInputNode(child);
            } else if(child.getType() == 1) {
                addToggleNode(child);
            } else if(child.getType() == 2 || child.getType() == 3) {
                addTextNode(child);
            } else {
                logger.error("UNKNOWN TYPE FOR NODE: " + child.toString());
            }
            // Recursion happens whatever the child's type or readability, so children of a skipped
            // node can still get rows.
            if(child.getChildren() != null && !child.getChildren().isEmpty()){
                addConfigNodes(child);
            }
        }
    }

    private void showCategory(OpenerConfigStructureNode node){
        // Clearing first keeps repeated reads from stacking duplicate rows under the new title.
        settingsContainer.removeAllViews();
        final CategoryTitleSettingView title = new CategoryTitleSettingView(getActivity());
        title.setTitle(node.getName());
        settingsContainer.addView(title);
        addConfigNodes(node);
        // The Save button only becomes visible once a tree has been shown, so
        // `writeConfigStructure` is reachable only after a successful read.
        saveButton.setVisibility(View.VISIBLE);
        settingsContainer.setVisibility(View.VISIBLE);
    }

    private void addToggleNode(OpenerConfigStructureNode node){
        // Nodes that are not readable get no row, but `addConfigNodes` still visits their
        // children.
        if(node.isReadableRecursively()){
            final OpenerConfigStructureToggleSettingView toggle = new OpenerConfigStructureToggleSettingView(getActivity());
            toggle.setNode(node);
            toggle.setTitle(node.getName());
            // A current value of 1 shows as checked; any other value, including 0, shows as
            // unchecked.
            toggle.setToggleChecked(node.getCurrentValue() == 1);
            // Rows for nodes that cannot be set are still shown, but disabled so they cannot be
            // edited.
            toggle.setEnabled(node.isSettableRecursively());
            // Indent grows with tree depth: at density 2.0 and depth 3, the left padding is
            // (int)(10 * 2.0 * 3) = 60 px.
            toggle.setPadding((int) (10 * density * node.getTreeDepthLevel()), 0, 0, 0);
            toggle.setOnToggleCheckedListener(this);
            settingsContainer.addView(toggle);
        }
    }

    private void addTextNode(OpenerConfigStructureNode node){
        if(node.isReadableRecursively()){
            final OpenerConfigStructureTextSettingView text = new OpenerConfigStructureTextSettingView(getActivity());
            text.setNode(node);
            text.setPadding((int) (10 * density * node.getTreeDepthLevel()), 0, 0, 0);
            text.setOnTextEnteredListener(this);
            text.setEnabled(node.isSettableRecursively());
            settingsContainer.addView(text);
        }
    }

    /**
     * Shows a bold title row without an edit listener, so this row type does not write anything
     * back to the device.
     */
    private void addTextInputNode(OpenerConfigStructureNode node) {
        if(node.isReadableRecursively()){
            final TextInputSettingView text = new TextInputSettingView(getActivity());
            text.makeTitleBold();
            text.setTitle(node.getName());
            text.setEnabled(node.isSettableRecursively());
            text.setPadding((int) (10 * density * node.getTreeDepthLevel()), 0, 0, 0);
            settingsContainer.addView(text);
        }
    }

    @Override
    public void onTextEntered(final OpenerConfigStructureTextSettingView view, final int value, final OpenerConfigStructureNode node) {
        // Both ends of the range are inclusive: with min 0 and max 10, a value of 10 is written
        // and 11 only shows the "out of range" toast.
        if(value >= node.getRangeMin() && value <= node.getRangeMax()) {
            final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.updating_config), true, false);
            final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
            updater.writeConfigNode(opener, sessionId, node, value, new AdvancedConfigUpdater.Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // The row only shows the new value after the device accepts it, so a failed
                    // write leaves the old summary visible.
                    view.setSummary(String.valueOf(value));
                    view.applyValue(value);
                    if (progress != null) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onFailure(int detailedError, int internalError) {
                    if(logger.isInfoEnabled()){
                        logger.info("failed to write opener config structure node, detailed = " + detailedError + ", internal = " + internalError);
                    }
                    if(progress != null){
                        progress.dismiss();
                    }
                    OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
                }

                @Override
                public void onTimeout() {
                    // A timeout is reported as detailed error 500 with internal error 0, so it
                    // goes through the same dismiss and error-dialog path.
                    onFailure(500, 0);
                }
            });
        } else {
            Toast.makeText(getActivity(), "out of range", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onToggleChecked(OpenerConfigStructureToggleSettingView view, boolean checked, OpenerConfigStructureNode node) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.updating_config), true, false);
        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        // A checked toggle is written as 1 and an unchecked one as 0, matching the `== 1` test
        // used when the toggle is built.
        updater.writeConfigNode(opener, sessionId, node, checked ? 1 : 0, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if(progress != null){
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to write opener config structure node, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progress != null){
                    progress.dismiss();
                }
                OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    private void writeConfigStructure(){
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.updating_config), true, false);
        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        updater.writeConfigStructure(opener, sessionId, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if(progress != null){
                    progress.dismiss();
                }
                // The reboot only starts after the structure write succeeds and its dialog is
                // gone, so two progress dialogs are never shown together.
                rebootOpener();
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to write opener config structure node, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progress != null){
                    progress.dismiss();
                }
                OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    @Override
    public void onTextEntered(TextInputSettingView view, final String text) {
        // Only the capability row is handled; the listener registration in
        // `updateSettingSummaries` makes it the only `TextInputSettingView` calling here.
        if(view.equals(capabilitySetting)) {
            final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.updating_config), true, false);
            final int capability;
            try{
                // Input that is not a number dismisses the dialog and returns before `opener` is
                // changed or saved.
                capability = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                logger.error("Capability input was not a number", e);
                if(progress != null){
                    progress.dismiss();
                }
                return;
            }
            // The old capability is saved first so that success can tell whether it changed and
            // failure can restore it.
            final int currentCap = opener.getCapability();
            opener.setRetries(capability);

            // The new value is stored locally before the device confirms it; `onFailure` stores
            // the old value again.
            AuthorizationStore.save(opener);
            final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
            updater.setConfig(opener, sessionId, new AdvancedConfigUpdater.Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if(logger.isInfoEnabled()){
                        logger.info("updated advanced config (capabilities)");
                    }
                    if(progress != null){
                        progress.dismiss();
                    }
                    // `OpenerStates.setCapability` is only called when the value really changed:
                    // entering 3 while the capability is already 3 skips it but still saves and
                    // updates the summary.
                    if(currentCap != capability) {
                        OpenerStates.setCapability(opener, capability);
                    }
                    AuthorizationStore.save(opener);
                    view.setSummary(text);
                }

                @Override
                public void onFailure(int detailedError, int internalError) {
                    if(logger.isInfoEnabled()){
                        logger.info("failed to update advanced config (capabilities), detailedError = " + detailedError);
                    }
                    if(progress != null){
                        progress.dismiss();
                    }
                    OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
                    // Rolls back to the value read before the edit and saves again, so the stored
                    // authorization matches what the device last accepted.
                    opener.setRetries(currentCap);
                    AuthorizationStore.save(opener);
                }

                @Override
                public void onTimeout() {
                    onFailure(500, 0);
                }
            });
        }
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        resetOpenerConfig();
    }

    private void resetOpenerConfig() {
        // These fields are cleared on the in-memory authorization before `setConfig`, which is
        // given the whole object to write.
        opener.setIntercomEnabled(false);
        opener.setBusModeEnabled(false);
        opener.setRingEnabled(false);
        opener.setTimeout((short) 0);

        // Cancelable dialog tied to the endpoint and the opener's id; it is only dismissed on a
        // failure or after the final unconfigure succeeds.
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.updating_config, communicationEndpoint, opener.getNukiId());

        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        // Reset runs strictly in order: basic config, then advanced config in its success
        // callback, then `setOpenerUnconfigured`; a failure at any step stops the chain.
        updater.setConfig(opener, sessionId, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if(logger.isInfoEnabled()){
                    logger.info("reset opener config successfully");
                }

                // reset advanced config
                AdvancedConfigUpdater advancedUpdater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
                advancedUpdater.setAdvancedConfig(opener, sessionId, new AdvancedConfigUpdater.Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (logger.isInfoEnabled()) {
                            logger.info("reset opener advanced config successfully");
                        }
                        // The dialog stays open here on purpose; `setOpenerUnconfigured` dismisses
                        // it after the last step.
                        setOpenerUnconfigured();
                    }

                    @Override
                    public void onFailure(int detailedError, int internalError) {
                        if (logger.isInfoEnabled()) {
                            logger.info("failed to reset opener advanced config, detailed = " + detailedError + ", internal = " + internalError);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
                    }

                    @Override
                    public void onTimeout() {
                        onFailure(500, 0);
                    }
                });
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to reset opener config, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                // Internal error 0x50 from the first reset step shows the fixed info dialog
                // instead of the generic error handling.
                if(internalError == 0x50){
                    showInfoDialog();
                } else {
                    OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
                }
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    private void rebootOpener(){
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.rebooting_device), true, false);
        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        // Passes `true` as the third argument to `rebootDevice`; success only dismisses the dialog
        // and leaves the screen as it was.
        updater.rebootDevice(opener, sessionId, true, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if(progress != null){
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to reboot opener, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progress != null){
                    progress.dismiss();
                }
                OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    private void setOpenerUnconfigured() {
        final AdvancedConfigUpdater updater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        // Final reset step, sending a zero byte argument along with the session value.
        updater.setUnconfigured(opener, sessionId, (byte) 0, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (logger.isInfoEnabled()) {
                    logger.info("set opener unconfigured successfully");
                }
                // Navigation is requested before the shared dialog is dismissed, and only after
                // all three reset steps have succeeded.
                viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.RECONFIGURE_OPENER);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if(logger.isInfoEnabled()){
                    logger.info("failed to set opener unconfigured, detailed = " + detailedError + ", internal = " + internalError);
                }
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                OpenerConfigurationSettingsFragment.this.showDialogIfValid(detailedError, internalError);
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    private void showInfoDialog(){
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(getString(StringIds.reset_no_udp_response))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Only assigns the field; screens already showing data are not refreshed until the next
     * `onResume`.
     */
    private void setOpener(Authorization opener) {
        this.opener = opener;
    }

    /** The host's part of the opener configuration: reconfiguring, managing or resetting the opener. */
    public interface Listener {
        void onReconfigureOpener(int nukiId, int securityPin);
        void onManageOpener(int nukiId, int securityPin);
        void onResetOpener(int nukiId, int securityPin);
    }
}
