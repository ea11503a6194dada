package io.obdavia.ui.fragment.keyturner;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

/**
 * Receives the lock's answer to one advanced config write and hands it to the fragment's callback.
 */
public class AdvancedConfigListener implements AdvancedConfigUpdater.Callback<Void> {
    public final KeyturnerNightModeSettingsFragment.AdvancedConfigCallback callback;
    public final KeyturnerNightModeSettingsFragment fragment;

    public AdvancedConfigListener(KeyturnerNightModeSettingsFragment fragment, KeyturnerNightModeSettingsFragment.AdvancedConfigCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result) {
        if (KeyturnerNightModeSettingsFragment.LOGGER.isDebugEnabled())
            KeyturnerNightModeSettingsFragment.LOGGER.debug("setAdvancedConfig: onAdvancedConfig was set");
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        callback.onResult(true, null, null);
    }

    @Override
    public void onFailure(int detailedError, int ignored) {
        if (KeyturnerNightModeSettingsFragment.LOGGER.isDebugEnabled())
            KeyturnerNightModeSettingsFragment.LOGGER.debug("setAdvancedConfig: onFailure");
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        callback.onResult(false, detailedError, ignored);
    }

    @Override
    public void onWrongPin(int error, int detail) {
        if (KeyturnerNightModeSettingsFragment.LOGGER.isDebugEnabled())
            KeyturnerNightModeSettingsFragment.LOGGER.debug("setAdvancedConfig: onWrongPin");
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // Asks for the PIN again; the flag marks whether a PIN was already supplied (userId
        // non-zero).
        PinHelper.askForNewPinLegacy(fragment.getActivity(),
                false, fragment.userId != 0, fragment.config.getDeviceType().getId(),
                new AdvancedConfigPinListener(this));
    }
}
