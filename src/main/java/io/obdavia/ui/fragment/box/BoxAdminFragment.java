/*
 * Admin settings screen for one device, looked up by id from the fragment arguments. It shows the
 * device name, lets the user change the device PIN, and asks the host activity to open
 * subscription management. A PIN change runs through PinHelper's legacy dialog, then
 * AdvancedConfigUpdater; on success the in-memory PIN is updated and saved only if the user chose
 * to remember it. The fragment is retained, so the PIN and the open-on-resume flag survive
 * configuration changes. When created with manageSubscriptions, the subscription page opens once
 * on the first resume, after a short delay.
 */
package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import io.obdavia.Authorization;
import io.obdavia.PinHelper;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextSettingView;

public class BoxAdminFragment extends ExtendedSettingsFragment implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(BoxAdminFragment.class, "ui");

    /**
     * Implemented by the host activity; receives the device and the current PIN so the
     * subscription screen can act with admin rights.
     */
    public interface SubscriptionListener {
        void openSubscriptions(Authorization device, int securityPin);
    }

    /**
     * PIN used for admin calls; 0 means none is known, which changes how the PIN dialog is shown.
     */
    public int securityPin;

    public TextSettingView nameView = null;
    public SettingView changePinView = null;
    public SettingView manageSubscriptionView = null;
    public boolean openSubscriptionsOnResume;

    public Authorization device = null;
    public String name = null;

    public SubscriptionListener listener;

    /**
     * The argument keys written here must match those read back in onCreate.
     */
    public static BoxAdminFragment newInstance(int nukiId, String name, int pin, boolean manageSubscriptions) {
        BoxAdminFragment fragment = new BoxAdminFragment();

        Bundle arguments = new Bundle();

        arguments.putInt("nukiId", nukiId);
        arguments.putString("name", name);
        arguments.putInt("securityPin", pin);
        arguments.putBoolean("callManageSubscriptions", manageSubscriptions);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getMessageId() {
        return R.string.text_box_admin_settings_no_internet_connection;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SubscriptionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance does not run onCreate again after a configuration change, so device,
        // securityPin and the resume flag keep their values.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        device = AuthorizationStore.getById(arguments.getInt("nukiId"));
        requestId = device.getRequestId();
        name = arguments.getString("name");
        // The device's stored PIN is the default only when the argument is absent; newInstance
        // always sets it.
        securityPin = arguments.getInt("securityPin", device.getPinValue());
        openSubscriptionsOnResume = arguments.getBoolean("callManageSubscriptions");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_box_admin_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameView = (TextSettingView) view.findViewById(R.id.name);
        changePinView = (SettingView) view.findViewById(R.id.change_pin);
        manageSubscriptionView = (SettingView) view.findViewById(R.id.manage_subscription);


        nameView.setSummary(device.getName());
        changePinView.setOnClickListener(this);
        manageSubscriptionView.setOnClickListener(this);
    }

    @Override
    public CharSequence getTitle() {
        return name;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(changePinView)) {
            showChangePinDialog();
        } else if (v.equals(manageSubscriptionView)) {
            openSubscriptionManager();
        }
    }

    public final void showChangePinDialog() {
        // The third argument is true only when a nonzero PIN is known.
        PinHelper.askForNewPinLegacy(
                getActivity(),
                true,
                securityPin != 0,
                4,
                new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int pin, int newPin, boolean remember) {
                        // An indeterminate progress dialog the user cannot cancel; each result
                        // path below dismisses it.
                        ProgressDialog progressDialog = ProgressDialog.show(
                                getActivity(),
                                null,
                                getString(R.string.progress_setting_pin),
                                true,
                                false
                        );

                        new AdvancedConfigUpdater(getEndpoint(BoxAdminFragment.this)).changePin(
                                getDevice(BoxAdminFragment.this),
                                pin,
                                newPin,
                                new AdvancedConfigUpdater.Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        if (getLogger().isDebugEnabled()) {
                                            getLogger().debug("changing pin: onSuccess, remember = " + remember);
                                        }
                                        // The new PIN is kept in memory even when it is not
                                        // remembered, so later admin calls on this screen use it.
                                        setSecurityPin(BoxAdminFragment.this, newPin);

                                        if (remember) {
                                            // The PIN is written to the device record and stored
                                            // only when the user asked to remember it.
                                            getDevice(BoxAdminFragment.this).setPinValue(newPin);
                                            AuthorizationStore.save(getDevice(BoxAdminFragment.this));
                                        }

                                        progressDialog.dismiss();
                                        Toast.makeText(getActivity(), R.string.toast_set_admin_pin_success, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onWrongPin(int error, int detail) {
                                        if (getLogger().isDebugEnabled()) {
                                            getLogger().debug("changing pin: onWrongPin");
                                        }
                                        progressDialog.dismiss();
                                        // A wrong PIN opens the dialog again so the user can
                                        // retry.
                                        showChangePinDialogFromStatic(BoxAdminFragment.this);
                                    }

                                    @Override
                                    public void onFailure(int failureCode, int bleErrorStatusPair) {
                                        if (getLogger().isDebugEnabled()) {
                                            getLogger().debug("changing pin: onFailure");
                                        }
                                        progressDialog.dismiss();
                                        // Code 500 skips the general error handler and goes
                                        // straight to the PIN error message. Other codes go to
                                        // ErrorHandler first, and if it handles them nothing more
                                        // is shown.
                                        if (failureCode != 500 && ErrorHandler.handle(
                                                getActivity(),
                                                getDevice(BoxAdminFragment.this),
                                                failureCode
                                        )) {
                                            return;
                                        }

                                        showPinError(BoxAdminFragment.this, failureCode, bleErrorStatusPair);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onCanceled() {

                    }
                }
        );
    }

    public void openSubscriptionManager() {
        listener.openSubscriptions(device, securityPin);
    }

    /**
     * The flag is cleared right after scheduling, so later resumes do not open the subscription
     * page again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (openSubscriptionsOnResume) {
            if (logger.isDebugEnabled()) {
                logger.debug("opening manage subscription page");
            }
            scheduleSubscriptionOpen();
            openSubscriptionsOnResume = false;
        }
    }

    public final void scheduleSubscriptionOpen() {
        // new Handler() with no arguments uses the calling thread's looper, here the main thread,
        // so the open runs on the UI thread about 100 ms after resume.
        Handler handler = new Handler();

        handler.postDelayed(this::openSubscriptionManager, 100);
    }

    /**
     * Stores the PIN on the given fragment and returns the same value.
     */
    public static int setSecurityPin(BoxAdminFragment fragment, int pin) {
        fragment.securityPin = pin;
        return pin;
    }

    public static Authorization getDevice(BoxAdminFragment fragment) {
        return fragment.device;
    }

    public static void showChangePinDialogFromStatic(BoxAdminFragment fragment) {
        fragment.showChangePinDialog();
    }

    /**
     * Returns the endpoint field inherited by the fragment; the PIN change uses it.
     */
    public static CommunicationServiceEndpoint getEndpoint(BoxAdminFragment fragment) {
        return fragment.communicationEndpoint;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Forwards both codes to the error display inherited from the base settings fragment.
     */
    public static void showPinError(BoxAdminFragment fragment, Integer failureCode, Integer bleErrorStatusPair) {
        fragment.showError(failureCode, bleErrorStatusPair);
    }
}
