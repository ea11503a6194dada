/*
 * A setting row with a Material slider that reports a value only when a touch ends after the user
 * has changed it. onValueChange marks changes made by the user, and onStopTrackingTouch then
 * clears the mark and sends the slider value, cast to int, to the listener. Changes made through
 * setCurrentValue set no mark and send nothing.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

import io.obdavia.ResourceIds9;
import io.obdavia.LayoutIds;

public class SliderSettingView extends SettingView implements Slider.OnSliderTouchListener, Slider.OnChangeListener {

    /**
     * An interface that is notified about a new value that has been selected.
     */
    public interface OnValueChangedListener {

        /**
         * Called when the user selects a new value (and confirms the choice).
         *
         * @param sender        The sender of the event
         * @param newValue      The new value
         */
        public void onValueChanged(SliderSettingView sender, int newValue);
    }

    public Slider slider;
    /**
     * Set by a user change and cleared when the touch ends, so a touch that leaves the value as it
     * was reports nothing.
     */
    public boolean userChanging = false;
    public OnValueChangedListener valueChangedListener;

    public SliderSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

        slider = findViewById(ResourceIds9.setting_view_slider);
        slider.setVisibility(View.VISIBLE);
        // Both listeners are needed: the change listener records that the user moved the slider,
        // and the touch listener decides when to report.
        slider.addOnSliderTouchListener(this);
        slider.addOnChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item_slider;
    }

    @Override
    public void onStartTrackingTouch(@NonNull Slider slider) {

    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider slider) {
        if (userChanging) {
            userChanging = false;
            if (valueChangedListener != null) {
                // The cast truncates, so 7.0 gives 7 and 7.9 would also give 7.
                valueChangedListener.onValueChanged(this, (int)slider.getValue());
            }
        }
    }

    @Override
    public void onValueChange(@NonNull Slider slider, float v, boolean fromUser) {
        if (fromUser) {
            userChanging = true;
        }
    }

    /**
     * This does not notify the listener, because the slider reports this change with fromUser
     * false.
     */
    public void setCurrentValue(int value) {
        slider.setValue(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
    }

    /**
     * Only the upper bound is set here; the lower bound is whatever the layout or the slider
     * defines.
     */
    public void setMaxValue(int value) {
        slider.setValueTo(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

}
