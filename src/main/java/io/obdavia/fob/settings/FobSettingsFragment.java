/*
 * Shows a fob's name, ID and firmware version from the shared CommunicationHelper and lets the
 * user rename the fob, copy its ID, or move to the factory reset or firmware check screens through
 * the view model. Renames go through FobRenameController, which reports start, success and failure
 * back here; the fragment responds by showing a progress dialog, refreshing the name or offering a
 * retry. The controller is bound in onResume and unregistered in onPause, so it is live only while
 * the screen is in the foreground. A help menu item is added for the view's lifecycle and opens
 * the help center.
 */
package io.obdavia.fob.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.obdavia.fob.BaseFobFragment;
import io.obdavia.BridgeIdHelper;
import io.obdavia.CommunicationHelper;
import io.obdavia.DialogBuilder;
import io.obdavia.FaqRepository;
import io.obdavia.LayoutIds;
import androidx.core.view.MenuProvider;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.VersionFormatter;
import io.obdavia.core.communication.result.fob.FobSetConfigResult;
import io.obdavia.fob.FobViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.NarrowImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

public class FobSettingsFragment extends BaseFobFragment implements View.OnClickListener, TextInputSettingView.OnTextEnteredListener, FobRenameController.RenameListener, View.OnLongClickListener {

    public TextInputSettingView nameInput;
    public NarrowSettingView idView;
    public DeleteButtonSettingView factoryResetButton;
    public NarrowImageButtonSettingView firmwareCheckButton;

    public FobRenameController controller;

    public ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_fob_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommunicationHelper helper = viewModel.getAuthorizations().getValue();
        // Records this screen as the current setup step in the shared view model.
        viewModel.setStep(FobViewModel.SetupStep.FOB_SETTINGS);
        nameInput = view.findViewById(ResourceIds9.fob_settings_name);
        idView = view.findViewById(ResourceIds9.fob_settings_id);
        SettingView versionView = (NarrowSettingView) view.findViewById(ResourceIds9.fob_settings_firmware_version);
        factoryResetButton = view.findViewById(ResourceIds9.fob_settings_factory_reset);
        firmwareCheckButton = view.findViewById(ResourceIds9.fob_settings_firmware_check);

        // The firmware-check row shows its icon only when the helper reports an available update.
        firmwareCheckButton.setIconVisible(helper.isUpdateAvailable());

        setActivityTitle(getString(ResourceIds14.fob_settings_title));
        nameInput.setSummary(helper.getName());
        idView.setSummary(new BridgeIdHelper().format(helper.getId()));
        versionView.setSummary(VersionFormatter.format(helper.getFirmwareVersion()));
        // Built with the helper from the view model: the same object whose name renameFob changes
        // and onRenameSuccess reads back.
        controller = new FobRenameController(viewModel.getAuthorizations().getValue(), this);

        idView.setOnLongClickListener(this);
        factoryResetButton.setOnClickListener(this);
        firmwareCheckButton.setOnClickListener(this);
        // Only firmware that supports fob config gets the editable layout and the text listener;
        // otherwise no listener is set, so onTextEntered never reaches renameFob.
        if (controller.isFobConfigSupported()) {
            nameInput.setLayout(LayoutIds.setting_text_input_editable);
            nameInput.setOnTextEnteredListener(this);
        }
        if(getActivity() != null) {
            // Tied to the view lifecycle owner with RESUMED, so the help item appears only while
            // the view is resumed and is removed when the view is destroyed.
            getActivity().addMenuProvider(new MenuProvider() {
                @Override
                public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                    menuInflater.inflate(StringResourceIds2.menu_help, menu);
                }

                @Override
                public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                    if (menuItem.getItemId() == ResourceIds9.menu_help) {
                        ZendeskHelpCenterActivity.start(requireContext(), FaqRepository.HelpConfigSource.getConfig().getHelpCenterId(),
                                getString(ResourceIds14.help_center_title));
                        return true;
                    }
                    return false;
                }
            }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, pairing with the unregisterAll in onPause.
        controller.init(getActivity(), communicationEndpoint, viewModel.getAuthorizations().getValue());
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.unregisterAll();
    }

    @Override
    public void onTextEntered(TextInputSettingView view, String text) {
        if (view.equals(nameInput)) {
            controller.renameFob(text);
        }
    }

    @Override
    public void onRenameSuccess() {
        // The helper already holds the new name, because renameFob set it before sending, so this
        // shows the confirmed name.
        nameInput.setSummary(viewModel.getAuthorizations().getValue().getName());
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onRenameFailed(final FobSetConfigResult result, final String oldName) {
        if(loadingDialog != null)
            loadingDialog.dismiss();
        // Retry resends the name that failed; cancel leaves the restored previous name in place.
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.error_title)
                .setMessage(ResourceIds14.error_message)
                .setCounts(result.getDetailedErrorState(), result.getInternalErrorCode())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> retryRename(oldName, dialog, which))
                .show();
    }

    @Override
    public void onRenameStarted() {
        // Not cancelable; it stays open until onRenameSuccess or onRenameFailed closes it.
        loadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.fob_settings_renaming), true, false);
    }

    /**
     * Despite its name, oldName here is the name that failed, since handleResult passes the
     * attempted name, so retry repeats the same rename. The helper was reset to the previous name,
     * so the trimmed comparison in renameFob lets the retry through.
     */
    public final void retryRename(String oldName, DialogInterface dialog, int which) {
        controller.renameFob(oldName);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks rather than else; any view matches at most one of them.
        if (v.equals(factoryResetButton)) {
            viewModel.navigateTo(FobViewModel.Destination.FACTORY_RESET);
        }
        if (v.equals(firmwareCheckButton)) {
            viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_CHECK);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.equals(idView)) {
            CommunicationHelper helper = viewModel.getAuthorizations().getValue();
            // Copies the helper's ID to the clipboard under the ID label.
            new BridgeIdHelper().copyToClipboard(requireActivity(), ResourceIds14.fob_settings_id_label, helper.getId());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        return false;
    }
}
