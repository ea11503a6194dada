/*
 * Shows three Opener suppression flags as toggles and, after seven taps on the advanced row, a
 * dialog for the doorbell suppression duration. The device's Authorization is looked up from the
 * arguments in onCreate and kept, with the security PIN, on a retained instance. Toggle changes go
 * through saveSuppressionMode, which writes all three flags to the cache and store, sends them
 * with AdvancedConfigUpdater, and reverts them on a failure or a wrong PIN. The duration goes
 * through setAdvancedConfig and AdvancedConfigCallback instead: a wrong PIN prompts for a new one
 * and retries, and the result returns through ConfigResultListener to applyDurationResult.
 */
package io.obdavia.ui.fragment.opener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import io.obdavia.AdvancedConfigUpdater;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.ProgressDialog;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ui.fragment.BaseSettingsFragment;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Simple screen for changing advanced settings for the Opener.
 */
public class OpenerRingSupressionFragment extends BaseSettingsFragment implements ToggleSettingView.OnToggleCheckedListener, View.OnClickListener
{
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerRingSupressionFragment.class, "ui");

    /**
     * Static accessors through which AdvancedConfigCallback and PinPromptCallback read and change
     * this fragment's authorization, PIN and requests.
     */
    public static Authorization getSmartLock(OpenerRingSupressionFragment fragment)
    {
        return fragment.smartLock;
    }

    public static int getSecurityPin(OpenerRingSupressionFragment fragment)
    {
        return fragment.securityPin;
    }

    public static void setSecurityPin(OpenerRingSupressionFragment fragment, int securityPin)
    {
        fragment.securityPin = securityPin;
    }

    public static void setAdvancedConfigFor(OpenerRingSupressionFragment fragment, ProgressDialog progress,
                                            ConfigResultListener listener)
    {
        fragment.setAdvancedConfig(progress, listener);
    }

    public static Logger getLogger()
    {
        return LOGGER;
    }

    public static OpenerRingSupressionFragment newInstance(int nukiId, int securityPin) {
        OpenerRingSupressionFragment fragment = new OpenerRingSupressionFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    public static Bundle createArguments(int nukiId, int securityPin)
    {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);

        return args;
    }

    /**
     * The cached authorization that every toggle, dialog and save reads and changes in place.
     */
    public Authorization smartLock = null;

    public ToggleSettingView suppressRingToggle;
    public ToggleSettingView suppressRtoToggle;
    public ToggleSettingView suppressCmToggle;

    public View advancedRow;

    public CancelableProgressDialog progressDialog;

    /**
     * Latest known security pin, used when sending settings.
     */
    public int securityPin;

    /**
     * Values from UI.
     */
    public boolean suppressRing;
    public boolean suppressRto;
    public boolean suppressCm;

    /**
     * How many clicks made to open hidden doorbell suppression duration setting. Reset to zero once the threshold is
     * reached.
     */
    public int clickCount = 0;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Views were found in onCreateView; listeners are attached only once they exist.
        advancedRow.setOnClickListener(this);
        suppressRingToggle.setOnToggleCheckedListener(this);
        suppressRtoToggle.setOnToggleCheckedListener(this);
        suppressCmToggle.setOnToggleCheckedListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A retained instance is not recreated on configuration changes, so smartLock, securityPin
        // (including one replaced after a PIN prompt) and clickCount survive them.
        setRetainInstance(true);

        final Bundle arguments = getArguments();
        // The arguments must be present, and AuthorizationStore must hold an authorization for
        // this id, because smartLock is used right away.
        final int nukiId = arguments.getInt("nukiId");
        this.smartLock = AuthorizationStore.getById(nukiId);
        this.nukiId = smartLock.getNukiId();

        // If no PIN argument was given, the PIN stored on the authorization is used.
        securityPin = arguments.getInt("securityPin", smartLock.getSecurityPin());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstancestate)
    {
        final View view = inflater.inflate(LayoutIds.fragment_opener_ring_suppression, parent, false);

        advancedRow = view.findViewById(ViewIds.advanced_row);
        suppressRingToggle = view.findViewById(ViewIds.suppress_ring_toggle);
        suppressRtoToggle = view.findViewById(ViewIds.suppress_rto_toggle);
        suppressCmToggle = view.findViewById(ViewIds.suppress_cm_toggle);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Toggles are refreshed from the cache on every resume.
        refreshToggles();
    }

    private void refreshToggles()
    {
        // Copies the cached flags into the UI fields and toggles. It runs after each save, revert
        // and duration result so the screen matches the cache.
        suppressRing = smartLock.isSuppressRing();
        suppressRto = smartLock.isSuppressRto();
        suppressCm = smartLock.isSuppressCm();

        suppressRingToggle.setToggleChecked(suppressRing);
        suppressRtoToggle.setToggleChecked(suppressRto);
        suppressCmToggle.setToggleChecked(suppressCm);
    }

    private void handleConfigResult(final boolean success, final Integer detailedError, final Integer subError, final int messageResId)
    {
        // On success the given message is shown as a short toast.
        if (success)
            Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
        else
        {
            // Codes ErrorHandler knows go to it; everything else goes to showError with both
            // codes.
            if (ErrorHandler.canHandle(detailedError))
                ErrorHandler.handle(getActivity(), smartLock, detailedError);
            else
                showError(detailedError, subError);
        }
    }

    @Override
    public CharSequence getTitle()
    {
        return getString(StringIds.ring_suppression_screen_title);
    }

    @Override
    public int getDeviceLabelResId()
    {
        // The label follows the device model, with the default label for any model that is not the
        // alternative one.
        if (smartLock.isAlternativeModel())
        {
            return StringIds.settings_device_label_alt;
        }
        else
        {
            return StringIds.settings_device_label;
        }
    }

    @Override
    public void onToggleChecked(final ToggleSettingView view, final boolean isChecked)
    {
        // Each toggle updates only its own field, but saveSuppressionMode sends all three flags
        // together.
        if (view.equals(suppressRingToggle))
        {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug("user changed suppress ring setting to " + isChecked);

            this.suppressRing = isChecked;
            saveSuppressionMode();
        }
        else if (view.equals(suppressRtoToggle))
        {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug("user changed suppress rto setting to " + isChecked);

            this.suppressRto = isChecked;
            saveSuppressionMode();
        }
        else if (view.equals(suppressCmToggle))
        {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug("user changed suppress cm setting to " + isChecked);

            this.suppressCm = isChecked;
            saveSuppressionMode();
        }
    }

    @Override
    public void onClick(final View v)
    {
        if (v.equals(advancedRow))
        {
            // The seventh tap (count 7 > 6) opens the dialog and resets the count, so opening it
            // again takes seven more taps.
            clickCount++;

            if (clickCount > 6)
            {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("click count reached threshold for doorbell suppression duration");

                clickCount = 0;

                // The count is reset even when the fragment has no activity and the dialog is
                // skipped.
                if (getActivity() != null)
                {
                    showDurationDialog();
                }
            }
        }
    }

    /**
     * Show hidden doorbell suppression duration setting.
     */
    public final void showDurationDialog()
    {
        final View view = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_suppression_duration, null);
        // The dialog is not cancelable: only OK or Cancel closes it, and only OK leads to a save.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext()).setCancelable(false).setView(view);

        final EditText value = view.findViewById(ViewIds.duration_input);
        // The field is prefilled from getDoorbellSuppressionDuration, and the same getter supplies the rollback
        // value in onDurationEntered.
        final Short duration = smartLock.getDoorbellSuppressionDuration();
        value.setText(duration == null ? "" : String.valueOf(duration));
        value.selectAll();

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onDurationEntered(value, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.show();
        // The keyboard is forced open so the prefilled, selected value can be overwritten at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void onDurationEntered(final EditText value, final DialogInterface dialog, final int which)
    {
        Short input;

        try
        {
            // Short.valueOf throws on empty text, non-numeric text or a value outside the short
            // range such as 40000. With the range check, only 500 to 10000 inclusive gets through;
            // 499 and 10001 both end as null.
            input = Short.valueOf(value.getText().toString().trim());

            if (input > 10000 || input < 500)
            {
                throw new RuntimeException("out of range: " + input);
            }
        }
        catch (Exception e)
        {
            // Every parse or range failure lands here and leaves input null, which leads to the
            // error dialog.
            LOGGER.warn("failed to parse doorbell suppression duration", e);
            input = null;
        }

        if (input != null)
        {
            // The in-memory duration is changed before sending so the request carries it. It is
            // not saved to the store until applyDurationResult sees success.
            final Short previousValue = smartLock.getDoorbellSuppressionDuration();
            smartLock.setDoorbellSuppressionDuration(input);

            if (LOGGER.isDebugEnabled())
                LOGGER.debug("setting doorbell suppression duration, value = " + input);

            // An indeterminate, non-cancelable ProgressDialog is shown and handed on.
            // AdvancedConfigCallback dismisses it, and PinPromptCallback shows it again on a
            // retry.
            setAdvancedConfig(ProgressDialog.show(getActivity(), null, getString(StringIds.progress_saving), true, false),
                    (success, detailedError, subError) -> applyDurationResult(previousValue, success, detailedError, subError));
        }
        else
        {
            // if not a number, show error
            new MaterialAlertDialogBuilder(getContext()).setMessage(StringIds.invalid_suppression_duration).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public final void applyDurationResult(final Short oldValue, final boolean success, final Integer detailedError, final Integer subError)
    {
        if (success)
        {
            // Only a confirmed change is saved to the store.
            AuthorizationStore.save(smartLock);
        }
        else
            smartLock.setDoorbellSuppressionDuration(oldValue);

        refreshToggles();
        handleConfigResult(success, detailedError, subError, StringIds.suppression_duration_saved);
    }

    /**
     * Unlike saveSuppressionMode, this uses AdvancedConfigCallback, so a wrong PIN asks for a new
     * one and calls this again with the same progress dialog and listener.
     */
    public final void setAdvancedConfig(final ProgressDialog progress, final ConfigResultListener listener)
    {
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(smartLock, securityPin, new AdvancedConfigCallback(this, progress, listener));
    }

    /**
     * Save suppression mode flags to the opener.
     */
    public final void saveSuppressionMode()
    {
        if (LOGGER.isInfoEnabled())
            LOGGER.info("saving new doorbell suppression mode, suppressRing = " + suppressRing + ", suppressRTO = " + suppressRto + ", suppressCM = " + suppressCm);

        // A new cancelable dialog is made for every save and given the endpoint and device id.
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.progress_saving, communicationEndpoint, smartLock.getNukiId());

        // The old flags are captured before they are overwritten so the failure callback can
        // restore them.
        final boolean previousSuppressCm = smartLock.isSuppressCm();
        final boolean previousSuppressRto = smartLock.isSuppressRto();
        final boolean previousSuppressRing = smartLock.isSuppressRing();

        smartLock.setSuppressCm(suppressCm);
        smartLock.setSuppressRto(suppressRto);
        smartLock.setSuppressRing(suppressRing);

        // The new flags are saved before the request is sent, so the screen and store change at
        // once.
        AuthorizationStore.save(smartLock);

        refreshToggles();

        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(smartLock, securityPin, new AdvancedConfigUpdater.Callback<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("updated advanced config (doorbell supression type)");

                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(final int detailedError, final int subError)
            {
                LOGGER.error("failed to update advanced config (doorbell supression  type), detailedError = " + detailedError);

                if (progressDialog != null)
                    progressDialog.dismiss();

                // Errors here go straight to showError, without ErrorHandler.
                showError(detailedError, subError);

                // revert
                smartLock.setSuppressCm(previousSuppressCm);
                smartLock.setSuppressRto(previousSuppressRto);
                smartLock.setSuppressRing(previousSuppressRing);

                // The revert is saved as well, since the new flags were stored before sending.
                AuthorizationStore.save(smartLock);

                refreshToggles();
            }

            @Override
            public void onWrongPin(int error, int detail)
            {
                // A rejected PIN is not prompted for again here. It reverts like a failure with a
                // fixed error code.
                onFailure(500, 0);
            }
        });
    }

    /**
     * Called once per duration save. detailedError and subError are null on success and when the
     * PIN prompt is canceled, and hold the codes after a request failure.
     */
    public interface ConfigResultListener
    {
        void onConfigResult(boolean success, Integer detailedError, Integer subError);
    }
}
