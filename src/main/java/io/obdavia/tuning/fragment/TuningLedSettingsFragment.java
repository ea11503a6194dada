/*
 * Edits the LED settings live. The toggle and slider write their values to the settings and then
 * notify the controller straight away through onLedToggled or onLedBrightnessChanged. showProgress
 * and hideProgress manage one modal ProgressDialog, and showSuccessToast confirms an update.
 * refreshControls, run on resume and through refreshState, loads the maximum brightness, current
 * brightness and enabled flag from the settings into the controls. Next calls onDoneShown
 * directly, since this screen has no ProgressButton.
 */
package io.obdavia.tuning.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class TuningLedSettingsFragment extends BaseTuningFragment implements View.OnClickListener, SliderSettingView.OnValueChangedListener, ToggleSettingView.OnToggleCheckedListener {
    public static final Logger log = TaggedLogger.getLogger(TuningLedSettingsFragment.class, "ui");

    public Button nextButton;
    public SliderSettingView brightnessSlider;
    public ToggleSettingView enableToggle;
    /**
     * Holds at most one dialog: showProgress dismisses any earlier one before creating a new one,
     * and onDestroyView clears the field.
     */
    public ProgressDialog progressDialog;

    public static TuningLedSettingsFragment newInstance() {
        TuningLedSettingsFragment f = new TuningLedSettingsFragment();
        return f;
    }

    public void onClick(View v) {
        if(v.equals(nextButton)){
            // This screen uses a plain Button with no done animation, so Next goes straight to
            // onDoneShown.
            getController().onDoneShown();
            return;
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);

        if(log.isInfoEnabled()) {
            log.info("onCreate");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_led_settings, container, false);

        nextButton = (Button) v.findViewById(R.id.next);
        brightnessSlider = (SliderSettingView) v.findViewById(R.id.led_brightness);
        enableToggle = (ToggleSettingView) v.findViewById(R.id.enable_led);

        nextButton.setOnClickListener(this);
        brightnessSlider.setOnValueChangedListener(this);
        enableToggle.setOnToggleCheckedListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the old activity's window, so it is released with the view.
        hideProgress();
        // Clearing the field makes later progress calls skip the old dialog instead of dismissing
        // it again.
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(log.isDebugEnabled()) {
            log.debug("onResume");
        }

        refreshControls();
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        // The settings are written before the controller is notified, so anything the controller
        // reads from the settings during the call already sees the new value.
        getSettings().setLedEnabled(checked);
        getController().onLedToggled();
    }

    @Override
    public void onValueChanged(SliderSettingView view, int value) {
        getSettings().setBrightness(value);
        getController().onLedBrightnessChanged();
    }

    public void showProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        // The dialog is indeterminate and cannot be cancelled, so Back does not close it. Only
        // hideProgress, another showProgress or destroying the view closes it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
    }

    /**
     * Dismisses but keeps the reference; a later showProgress replaces it.
     */
    public void hideProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSuccess() {

    }

    /**
     * Separate from showSuccess, which does nothing on this screen; the success feedback here is a
     * short toast.
     */
    public void showSuccessToast() {
        Toast.makeText(getActivity(), R.string.toast_update_led_state_success, Toast.LENGTH_SHORT).show();
    }

    public String getTitle() {
        return getString(R.string.tuning_led_brightness_title);
    }

    public void refreshState() {
        refreshControls();
    }

    public final void refreshControls() {
        // Settings are read fresh on every call, so refreshState can re-sync the controls after
        // the controller changes the settings.
        brightnessSlider.setMaxValue(getSettings().getMaxBrightness());
        brightnessSlider.setCurrentValue(getSettings().getBrightness());
        enableToggle.setToggleChecked(getSettings().isLedEnabled());
    }
}
