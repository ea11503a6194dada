/*
 * Settings screen fragment with a save button, a slider and a toggle. Each user change is written
 * to getDataModel() and then reported to getDataHost(). refreshValues copies the model back into
 * the views in onReady and onResume. The fragment is retained across configuration changes, and it
 * shows or dismisses a blocking progress dialog through its inherited hooks.
 */
package io.obdavia;

import android.app.ProgressDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SettingsFragment extends TuningBaseFragment  implements  View.OnClickListener,SliderSettingView.OnValueChangedListener, ToggleSettingView.OnToggleCheckedListener {


    public static final Logger logger = TaggedLogger.getLogger(SettingsFragment.class, "ui");
    public Button saveButton;
    public SliderSettingView maxSlider;
    public ToggleSettingView toggleView;

    public ProgressDialog progressDialog;

    /**
     * Needs the views from onCreateView to exist; the slider's maximum is set before its current
     * value.
     */
    private void refreshValues() {
        maxSlider.setMaxValue(getDataModel().getMaxValue());
        maxSlider.setCurrentValue(getDataModel().getCurrentValue());
        toggleView.setToggleChecked(getDataModel().isToggleChecked());
    }

    @Override
    public void initViews() {
        // Only dismisses a dialog left over from bindListeners; nothing else is set up here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.settings_title);
    }


    @Override
    public void onReady() {
        refreshValues();
    }


    @Override
    public void loadData() {
    }


    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void bindListeners() {
        // Any earlier dialog is dismissed first so only one is shown; the new one is
        // indeterminate, has no title and cannot be cancelled by the user.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.saving_settings),
                true, false);
    }


    public void showError() {
        Toast.makeText(getActivity(), R.string.settings_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Only the save button triggers a save; other views passed here are ignored.
        if (view.equals(saveButton)) {
            getDataHost().save();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as progressDialog across configuration changes.
        setRetainInstance(true);
        if (logger.isDebugEnabled()) {
            logger.debug("onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        saveButton = (Button) rootView.findViewById(R.id.save_button);
        maxSlider = (SliderSettingView) rootView.findViewById(R.id.max_slider);
        toggleView = (ToggleSettingView) rootView.findViewById(R.id.toggle_setting);
        // The fragment itself is the listener for all three views, which routes their events to
        // the methods below.
        saveButton.setOnClickListener(this);
        maxSlider.setOnValueChangedListener(this);
        toggleView.setOnToggleCheckedListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (logger.isTraceEnabled()) {
            logger.trace("onResume");
        }
        refreshValues();
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {
        // The model is updated before the host is notified, so the host can read the new value.
        getDataModel().setToggleChecked(checked);
        getDataHost().onToggleChanged();
    }

    @Override
    public void onValueChanged(SliderSettingView sliderSettingView, int value) {
        getDataModel().setCurrentValue(value);
        getDataHost().onSliderChanged();

    }
}
