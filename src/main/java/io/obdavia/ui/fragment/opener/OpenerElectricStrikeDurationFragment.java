/*
 * Lets the user pick the opener's electric strike duration from eight fixed values and sends it to
 * the device. The buttons sit in a SparseArray keyed by duration. refreshButtons uses it to mark
 * the stored duration, and onClick uses it to find the clicked value. saveDuration changes and
 * stores the device first, then sends the advanced config, and on failure puts back and stores the
 * old duration. onCreate loads the device by id before the view exists, and the buttons exist only
 * after onCreateView.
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

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerElectricStrikeDurationFragment extends BaseSettingsFragment implements View.OnClickListener {

    public Authorization device = null;
    public ImageButtonSettingView button30s;
    public ImageButtonSettingView button20s;
    public ImageButtonSettingView button15s;
    public ImageButtonSettingView button10s;
    public ImageButtonSettingView button7s;
    public ImageButtonSettingView button5s;
    public ImageButtonSettingView button3s;
    public ImageButtonSettingView button1s;
    /**
     * Keys are duration values from 1000 to 30000. Unlike the delay screen, there is no entry for
     * 0.
     */
    public SparseArray<ImageButtonSettingView> delayButtons;
    public int securityPin;
    public CancelableProgressDialog progressDialog;
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerElectricStrikeDurationFragment.class, "ui");

    private void refreshButtons() {
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("loading electric strike duration settings, current duration = " + device.getUnlatchDuration());

        // At most one button shows its icon: the one whose key equals the stored duration. 7000
        // marks button7s, and a value matching no key marks none.
        for (int i = 0; i < delayButtons.size(); i++)
            delayButtons.valueAt(i)
                    .setIconVisible(device.getUnlatchDuration() == delayButtons.keyAt(i));
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.ELECTRIC_STRIKE_DURATION_TITLE);
    }

    @Override
    public int getTitleResId() {
        return device.isValidPin() ? StringIds.CONNECTION_ERROR_PIN : StringIds.CONNECTION_ERROR_MESSAGE;
    }

    /**
     * Skips everything, the dialog included, when the value is unchanged.
     */
    public final void saveDuration(final short duration) {
        if (device.getUnlatchDuration() == duration)
            return;
        if (LOGGER.isInfoEnabled())
            LOGGER.info("saving new electric strike duration setting, duration = " + duration);
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.SAVING_MESSAGE, communicationEndpoint, device.getNukiId());
        // The old value is kept as a short for the rollback in onFailure.
        final short previousDuration = (short) device.getUnlatchDuration();
        // Saved locally before the device update, so the buttons show the new choice at once.
        device.setUnlatchDuration(duration);
        AuthorizationStore.save(device);
        refreshButtons();

        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(device, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("updated advanced config (electric strike)");
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(final int detailedError, int status) {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("failed to update advanced config (electric strike), detailedError = " + detailedError);
                if (progressDialog != null)
                    progressDialog.dismiss();
                // The error is shown first, and then the previous duration is restored, saved
                // again and shown on the buttons.
                showUpdateError(detailedError, status);
                device.setUnlatchDuration(previousDuration);
                AuthorizationStore.save(device);
                refreshButtons();
            }

            @Override
            public void onWrongPin(int error, int detail) {
                // A wrong PIN takes the failure path with detailed error 500 and status 0,
                // rollback included.
                onFailure(500, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < delayButtons.size(); i++)
            if (view == delayButtons.valueAt(i)) {
                // The key, at most 30000, fits a short unchanged.
                saveDuration((short) delayButtons.keyAt(i));
                break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes. The device id argument is required, since getInt
        // returns 0 when it is absent.
        setRetainInstance(true);
        final Bundle args = getArguments();
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = device.getNukiId();
        // The argument PIN wins. The device's stored PIN is used only when the key is missing, and
        // arguments built by createArguments always contain it.
        securityPin = args.getInt("securityPin", device.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.ELECTRIC_STRIKE_DURATION, container, false);
        // Each lookup is cast to SmallImageButtonSettingView, so the layout must use that type for
        // these ids.
        button30s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_30S);
        button20s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_20S);
        button15s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_15S);
        button10s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_10S);
        button7s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_7S);
        button5s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_5S);
        button3s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_3S);
        button1s = (SmallImageButtonSettingView) view.findViewById(ViewIds.BUTTON_1S);
        delayButtons = new SparseArray<>();
        delayButtons.put(30000, button30s);
        delayButtons.put(20000, button20s);
        delayButtons.put(15000, button15s);
        delayButtons.put(10000, button10s);
        delayButtons.put(7000, button7s);
        delayButtons.put(5000, button5s);
        delayButtons.put(3000, button3s);
        delayButtons.put(1000, button1s);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshButtons();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Drawable notificationDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.NOTIFICATION_ICON, null);
        DrawableCompat.setTint(notificationDrawable, getResources().getColor(ColorIds.NOTIFICATION_TINT));

        // Every button shares one tinted drawable and has this fragment as its click listener.
        // This screen has no summary option.
        for (int i = 0; i < delayButtons.size(); i++) {
            delayButtons.valueAt(i).setOnClickListener(this);
            delayButtons.valueAt(i).setNotificationDrawable(notificationDrawable);
        }

    }

    public static OpenerElectricStrikeDurationFragment newInstance(int nukiId, int securityPin) {
        OpenerElectricStrikeDurationFragment fragment = new OpenerElectricStrikeDurationFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    /**
     * Writes the two keys that onCreate reads.
     */
    public static Bundle createArguments(int deviceId, int securityPin) {
        final Bundle result = new Bundle();
        result.putInt("nukiId", deviceId);
        result.putInt("securityPin", securityPin);
        return result;
    }
}
