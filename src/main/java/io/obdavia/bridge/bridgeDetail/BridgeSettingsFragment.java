/*
 * Shows and edits one bridge's settings, taking its authorization from an activity-scoped
 * BridgeViewModel. Text and toggle edits go to a BridgeConfigEditor as pending values, and the
 * save menu item asks that editor to validate and send them; the editor reports back through
 * showError and showProgress. The outcome arrives as a local broadcast handled by
 * ConfigResultReceiver, which either shows an error dialog or closes the progress dialog and
 * leaves the screen. The lifecycle sets the order. onCreateView finds the views and the view
 * model, and onStart copies the authorization. onResume registers the receiver, builds the editor
 * and fills the views, and onPause unregisters the receiver.
 */
package io.obdavia.bridge.bridgeDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.BaseFragment;
import io.obdavia.BridgeIdHelper;
import io.obdavia.DialogBuilder;
import io.obdavia.FirmwareVersions;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.SyntheticConstructorTag;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.bridge.data.BridgeAuthorization;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.core.communication.result.bridge.BridgeSetConfigResult;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeSettingsFragment
    extends BaseFragment
    implements TextInputSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener, BridgeConfigEditor.ViewCallback, View.OnClickListener, View.OnLongClickListener
{
    public static final Logger LOG = TaggedLogger.getLogger(BridgeSettingsFragment.class, "ui");

    /**
     * Replaced on every resume and null before the first one, so the save action and the text or
     * toggle callbacks rely on the fragment having been resumed.
     */
    public BridgeConfigEditor configEditor;

    /**
     * Copied from the view model in onStart, while the editor takes bridgeData.authorization in
     * onResume. Both refer to the same object unless the view model's field changes in between.
     */
    public BridgeAuthorization authorization;

    public View factoryResetButton;

    public View advancedSection;

    public TextInputSettingView nameInput = null;

    public TextInputSettingView ipAddressSummary = null;

    public TextInputSettingView ipInput = null;

    public TextInputSettingView portInput = null;

    public TextInputSettingView tokenInput = null;

    public ToggleSettingView enableToggle = null;

    public ToggleSettingView optionalToggle = null;

    /**
     * Shown by showProgress; dismissed on a successful result, on an error, on resume and when the
     * view is destroyed.
     */
    public ProgressDialog progressDialog;

    public ConfigResultReceiver receiver;

    /** The bridge setup state of the hosting activity, which holds the bridge's authorization. */
    public BridgeViewModel bridgeData;

    /**
     * Entry point that ConfigResultReceiver uses to hand a broadcast result to the fragment.
     */
    public static void dispatchConfigResult(BridgeSettingsFragment bridgeSetttingsActivity, BridgeSetConfigResult bridgeSetConfigResult)
    {
        bridgeSetttingsActivity.handleConfigResult(bridgeSetConfigResult);
    }

    public static Logger getLog()
    {
        return BridgeSettingsFragment.LOG;
    }

    public final void handleConfigResult(BridgeSetConfigResult result)
    {
        // On failure the screen stays open, so the user can change the values and save again; the
        // error dialog also closes the progress dialog.
        if (result.isError())
        {
            showFormattedError(ResourceIds14.bridge_config_error, result.getDetailedErrorState(), result.getInternalErrorCode());
        }
        else
        {
            if (this.progressDialog != null)
            {
                this.progressDialog.dismiss();
            }
            // Success leaves the settings screen whether or not a progress dialog existed.
            getNavigator().popBackStack();
        }
    }

    /**
     * Fills each setting view from the authorization and the editor, so it needs onCreateView to
     * have found the views and onResume to have built the editor first.
     */
    private void populateSettings()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("loadData");
        }
        this.enableToggle.setToggleChecked(this.authorization.isHttpApiEnabled());
        this.nameInput.setSummary((new BridgeIdHelper()).format(this.authorization.getBridgeId()));
        // This row shows the firmware version and is hidden when the authorization has no valid
        // one.
        if (!this.authorization.hasValidFirmwareVersion())
        {
            this.ipAddressSummary.setVisibility(View.GONE);
        }
        else
        {
            this.ipAddressSummary.setSummary(FirmwareVersions.toVersionString(this.authorization.getFirmwareVersion()));
        }
        // Reads the toggle that was just set, so the advanced section matches the stored enabled
        // flag.
        setAdvancedVisible(this.enableToggle.isChecked());
        // A value of -1 hides the option; otherwise 1 shows it checked and any other value shows
        // it unchecked.
        if (this.authorization.getDiscoveryEnabled() != -1)
        {
            this.optionalToggle.setVisibility(View.VISIBLE);
            this.optionalToggle.setToggleChecked(bridgeData.authorization.getDiscoveryEnabled() == 1);
        }
        else
        {
            this.optionalToggle.setVisibility(View.GONE);
        }
        this.ipInput.setSummary(this.configEditor.formatIpAddress());
        // May write a newly generated token onto the authorization when the stored label is null
        // or shorter than six characters.
        this.tokenInput.setSummary(this.configEditor.getOrCreateToken());
        this.portInput.setSummary(this.configEditor.getPortText());
    }

    public final void setAdvancedVisible(boolean advancedVisible)
    {
        if (advancedVisible)
        {
            this.advancedSection.setVisibility(View.VISIBLE);
        }
        else
        {
            this.advancedSection.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the editor when validation fails. The progress dialog is closed first so it does
     * not stay open behind the message.
     */
    @Override
    public void showError(int errorResId)
    {
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
        }
        (new MaterialAlertDialogBuilder(getActivity())).setMessage(errorResId).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Used for failed config results: the result's detailed error state and internal error code go
     * to the dialog builder next to the main message.
     */
    public void showFormattedError(int errorResId, int secondErrorResId, int errorCode)
    {
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
        }
        (new DialogBuilder(getActivity())).setMessage(errorResId).setCounts(secondErrorResId, errorCode).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showProgress()
    {
        // A second save while the dialog is showing reuses it instead of opening another; the
        // dialog is indeterminate and the user cannot cancel it.
        if ((this.progressDialog == null) || (!this.progressDialog.isShowing()))
        {
            String text = getResources().getString(ResourceIds14.progress_saving);
            this.progressDialog = ProgressDialog.show(getActivity(), null, text, true, false);
        }
    }

    public final void requestFactoryReset()
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("user requested bridge factory reset");
        }
        getNavigator().navigate(ResourceIds9.action_factory_reset);
    }

    @Override
    public void onClick(View view)
    {
        if (view.equals(this.factoryResetButton))
        {
            requestFactoryReset();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menuInflater.inflate(StringResourceIds2.menu_bridge_settings, menu);
        MenuItem saveItem = menu.findItem(ResourceIds9.menu_save);
        // mutate gives this item its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        Drawable icon = saveItem.getIcon().mutate();
        icon.setColorFilter(getResources().getColor(ResourceIds13.menu_icon_tint), PorterDuff.Mode.SRC_ATOP);
        saveItem.setIcon(icon);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(LayoutIds.fragment_bridge_settings, viewGroup, false);
        // Scoped to the activity, so the view model is shared with the other fragments of that
        // activity.
        this.bridgeData = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        // Keeps this instance and its fields across activity re-creation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        this.nameInput = ((TextInputSettingView) view.findViewById(ResourceIds9.name_input));
        this.ipAddressSummary = ((TextInputSettingView) view.findViewById(ResourceIds9.ip_address_summary));
        this.ipInput = ((TextInputSettingView) view.findViewById(ResourceIds9.ip_input));
        this.portInput = ((TextInputSettingView) view.findViewById(ResourceIds9.port_input));
        this.tokenInput = ((TextInputSettingView) view.findViewById(ResourceIds9.token_input));
        this.enableToggle = ((ToggleSettingView) view.findViewById(ResourceIds9.enable_toggle));
        this.optionalToggle = ((ToggleSettingView) view.findViewById(ResourceIds9.optional_toggle));
        this.advancedSection = view.findViewById(ResourceIds9.advanced_section);
        this.portInput.setLayout(LayoutIds.port_input_layout);
        this.tokenInput.setLayout(LayoutIds.token_input_layout);
        this.factoryResetButton = view.findViewById(ResourceIds9.factory_reset_button);
        this.nameInput.setOnLongClickListener(this);
        this.portInput.setOnTextEnteredListener(this);
        this.tokenInput.setOnTextEnteredListener(this);
        this.enableToggle.setOnToggleCheckedListener(this);
        this.optionalToggle.setOnToggleCheckedListener(this);
        this.factoryResetButton.setOnClickListener(this);
        setToolbarTitle(getString(ResourceIds14.smb_settings_title));
        return view;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (view.equals(this.nameInput))
        {
            BridgeIdHelper helper = new BridgeIdHelper();
            helper.copyToClipboard(requireActivity(), ResourceIds14.bridge_id_label, this.authorization.getBridgeId());
            // Returning true consumes the long click once the bridge id has been copied.
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == ResourceIds9.menu_save)
        {
            this.configEditor.saveConfig();
            return true;
        } else
         {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // While the fragment is paused the receiver is unregistered, so a result sent during the
        // pause is not delivered here; for that reason onResume closes the stale progress dialog.
        if (this.receiver != null)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A fresh receiver and editor are made on every resume; pending edits from before the
        // pause are dropped.
        // A progress dialog left from before the pause cannot be closed by a result missed while
        // paused, so it is closed here.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // The null argument selects the tag constructor, which delegates to the no-argument one.
        this.receiver = new ConfigResultReceiver(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_BRIDGE_SET_SET_CONFIG_RESULT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, filter);
        this.configEditor = new BridgeConfigEditor(this, this.communicationEndpoint);
        this.configEditor.setAuthorization(bridgeData.authorization);
        // Runs after the editor exists, because it reads the IP, token and port text from it.
        populateSettings();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs before onResume, which fills the views from this field.
        this.authorization = bridgeData.authorization;
    }

    @Override
    public void onDestroyView()
    {
        // Closed before the view goes away, so the dialog window does not outlive it.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onTextEntered(TextInputSettingView nukiSettingView, String newValue)
    {
        if (nukiSettingView.equals(this.portInput))
        {
            try
            {
                // Text that is not a number, such as "80a", is only logged; the pending port and
                // the shown summary keep their previous values.
                this.configEditor.setPendingPort(Integer.parseInt(newValue));
                this.portInput.setSummary(newValue);
            }
            catch (NumberFormatException e)
            {
                LOG.error("failed setting port number", e);
            }
        }
        else if (nukiSettingView.equals(this.tokenInput))
        {
            // Any token text is accepted here. Length limits are checked only when saving, and
            // only while the API is enabled.
            this.tokenInput.setSummary(newValue);
            this.configEditor.setPendingToken(newValue);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean checked)
    {
        if (toggle.equals(this.enableToggle))
        {
            this.configEditor.setPendingEnabled(checked);
            // The advanced section follows the toggle at once, but the flag reaches the
            // authorization only on save.
            setAdvancedVisible(checked);
        }
        else if (toggle.equals(this.optionalToggle))
        {
            this.configEditor.setPendingOption(checked);
        }
    }

    /**
     * A non-static inner class, so onReceive can pass the enclosing fragment to
     * dispatchConfigResult.
     */
    public class ConfigResultReceiver
        extends BroadcastReceiver
    {
        public ConfigResultReceiver(SyntheticConstructorTag marker)
        {
            this();
        }

        public ConfigResultReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("received intent " + intent.getAction());
            }
            try
            {
                if ("io.obdavia.DELIVER_BRIDGE_SET_SET_CONFIG_RESULT".equals(intent.getAction()))
                {
                    // A missing extra gives null here, and the failure this causes in
                    // handleConfigResult is caught and logged below.
                    BridgeSetConfigResult result = intent.getParcelableExtra("result");
                    BridgeSettingsFragment.dispatchConfigResult(BridgeSettingsFragment.this, result);
                }
            }
            catch (Exception e)
            {
                // Any exception from reading or handling the result is logged here and does not
                // propagate out of onReceive.
                LOG.error("error at handling a bridge set config result", e);
            }
        }
    }
}
