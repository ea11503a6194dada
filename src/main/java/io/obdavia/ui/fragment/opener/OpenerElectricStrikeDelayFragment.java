/*
 * Lets the user pick the opener's electric strike delay from fixed choices, or the summary option,
 * and sends the choice to the device. The buttons sit in a SparseArray keyed by delay value.
 * refreshButtons uses it to mark the current choice, and onClick uses it to find the clicked
 * value. saveDelay changes and stores the device locally first, then sends the advanced config,
 * and on failure restores and stores the previous delay and flag. onCreate loads the device by id
 * from AuthorizationStore, and the button fields exist only after onCreateView.
 */
package io.obdavia.ui.fragment.opener;

import androidx.core.content.res.ResourcesCompat;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ui.fragment.BaseSettingsFragment;
import io.obdavia.ColorIds;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.DrawableIds;
import android.graphics.drawable.Drawable;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.SummaryImageButtonSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerElectricStrikeDelayFragment extends BaseSettingsFragment implements View.OnClickListener {

    public Authorization device = null;
    public SummaryImageButtonSettingView summaryButton;
    public ImageButtonSettingView button30s;
    public ImageButtonSettingView button20s;
    public ImageButtonSettingView button15s;
    public ImageButtonSettingView button10s;
    public ImageButtonSettingView button7s;
    public ImageButtonSettingView button5s;
    public ImageButtonSettingView button3s;
    public ImageButtonSettingView button1s;
    public ImageButtonSettingView disabledButton;
    /**
     * Maps each delay value to its button, from 0 for disabledButton up to 30000. The keys are the
     * values stored on the device, e.g. button30s is keyed 30000.
     */
    public SparseArray<ImageButtonSettingView> delayButtons;
    /**
     * Taken from the arguments, or the device's stored PIN when the argument is absent. It is
     * passed to every config update.
     */
    public int securityPin;
    /**
     * Replaced on each save and dismissed by the update callbacks.
     */
    public CancelableProgressDialog progressDialog;
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerElectricStrikeDelayFragment.class, "ui");

    private void refreshButtons() {
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("loading electric strike delay settings, current delay = " + device.getElectricStrikeDelay());

        // When the flag is set, only the summary option shows its icon. Otherwise only the button
        // whose key equals the stored delay shows it: a delay of 5000 marks button5s, and a delay
        // matching no key marks none.
        final boolean locked = device.isCertified();
        if (locked) {
            summaryButton.setIconVisible(true);

            for (int i = 0; i < delayButtons.size(); i++)
                delayButtons.valueAt(i)
                        .setIconVisible(false);

        } else {
            summaryButton.setIconVisible(false);

            for (int i = 0; i < delayButtons.size(); i++)
                delayButtons.valueAt(i)
                        .setIconVisible(device.getElectricStrikeDelay() == delayButtons.keyAt(i));
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.ELECTRIC_STRIKE_DELAY_TITLE);
    }

    @Override
    public int getTitleResId() {
        return device.isValidPin() ? StringIds.CONNECTION_ERROR_PIN : StringIds.CONNECTION_ERROR_MESSAGE;
    }

    /**
     * Saves only when the delay or the flag differs from what the device holds. Tapping the
     * already marked button with the flag unset does nothing and shows no dialog.
     */
    public final void saveDelay(final short delay, final boolean locked) {
        if (device.getElectricStrikeDelay() == delay && device.isCertified() == locked)
            return;
        if (LOGGER.isInfoEnabled())
            LOGGER.info("saving new electric strike delay setting, delay = " + delay);
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.SAVING_MESSAGE, communicationEndpoint, device.getNukiId());
        // The old delay and locked state are kept so they can be restored if the device update fails.
        final short previousDuration = device.getElectricStrikeDelay();
        final boolean previousLocked = device.isCertified();
        // The device is changed and saved before the update is sent, so the buttons show the new
        // choice at once.
        device.setElectricStrikeDelay(delay);
        device.setLockedNow(locked);
        AuthorizationStore.save(device);
        refreshButtons();

        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(device, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("updated advanced config (electric strike delay)");
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(final int detailedError, int status) {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("failed to update advanced config (electric strike delay), detailedError = " + detailedError);
                if (progressDialog != null)
                    progressDialog.dismiss();
                showUpdateError(detailedError, status);
                // The delay and the locked flag set above are both rolled back after a failure.
                device.setElectricStrikeDelay(previousDuration);
                device.setLockedNow(previousLocked);
                AuthorizationStore.save(device);
                refreshButtons();
            }

            @Override
            public void onWrongPin(int error, int detail) {
                // A wrong PIN takes the failure path with detailed error 500 and status 0, so it
                // also shows the update error and rolls back.
                onFailure(500, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The summary option keeps the current delay and only sets the flag.
        if (view.equals(summaryButton)) {
            saveDelay(device.getElectricStrikeDelay(), true);
            return;
        }
        // Any delay button clears the flag. The key is cast to short, which leaves every key here
        // unchanged, since the largest, 30000, is below 32767.
        for (int i = 0; i < delayButtons.size(); i++)
            if (view == delayButtons.valueAt(i)) {
                saveDelay((short) delayButtons.keyAt(i), false);
                break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the device and dialog fields survive
        // recreation. The device id argument is required, since getInt returns 0 when it is
        // missing.
        setRetainInstance(true);
        final Bundle args = getArguments();
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = device.getNukiId();
        securityPin = args.getInt("securityPin", device.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below is cast to SmallImageButtonSettingView, so the layout must use that
        // type for each of these ids.
        final View view = inflater.inflate(LayoutIds.ELECTRIC_STRIKE_DELAY, container, false);
        summaryButton = view.findViewById(ViewIds.SUMMARY_BUTTON);
        button30s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_30S);
        button20s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_20S);
        button15s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_15S);
        button10s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_10S);
        button7s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_7S);
        button5s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_5S);
        button3s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_3S);
        button1s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_1S);
        disabledButton = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_DISABLED);
        // Built anew with each view, so it always holds the current view's buttons.
        delayButtons = new SparseArray<>();
        delayButtons.put(30000, button30s);
        delayButtons.put(20000, button20s);
        delayButtons.put(15000, button15s);
        delayButtons.put(10000, button10s);
        delayButtons.put(7000, button7s);
        delayButtons.put(5000, button5s);
        delayButtons.put(3000, button3s);
        delayButtons.put(1000, button1s);
        delayButtons.put(0, disabledButton);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume, so the icons match the device when the user returns to this
        // screen.
        refreshButtons();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One tinted drawable is shared by the summary option and all delay buttons, and each of
        // them gets this fragment as its click listener.
        final Drawable notificationDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.NOTIFICATION_ICON, null);
        DrawableCompat.setTint(notificationDrawable, getResources().getColor(ColorIds.NOTIFICATION_TINT));
        summaryButton.setOnClickListener(this);
        summaryButton.setNotificationDrawable(notificationDrawable);
        for (int i = 0; i < delayButtons.size(); i++) {
            delayButtons.valueAt(i).setOnClickListener(this);
            delayButtons.valueAt(i).setNotificationDrawable(notificationDrawable);
        }

    }

    public static OpenerElectricStrikeDelayFragment newInstance(int nukiId, int securityPin) {
        OpenerElectricStrikeDelayFragment fragment = new OpenerElectricStrikeDelayFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    /**
     * Packs the device id and PIN under the keys onCreate reads.
     */
    public static Bundle createArguments(int deviceId, int securityPin) {
        final Bundle result = new Bundle();
        result.putInt("nukiId", deviceId);
        result.putInt("securityPin", securityPin);
        return result;
    }
}
