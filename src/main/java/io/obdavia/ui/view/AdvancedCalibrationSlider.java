/*
 * Shows a labeled degree slider: it inflates its own layout, reads the title and range from XML
 * attributes, and keeps a value label in step with a StartPointSeekBar. User drags arrive through
 * onOnSeekBarValueChange. That method colors the label as changed and passes the whole-degree
 * value to the one registered listener. updateDegrees and setCurrentDegrees set the value from
 * code without calling the listener, and updateDegrees also puts the label back to its default
 * color.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.ColorIds;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.StyleableAttrs;
import io.obdavia.ViewIds;

public class AdvancedCalibrationSlider extends LinearLayout implements StartPointSeekBar.OnSeekBarChangeListener {

    /**
     * Receives each user change as a whole number of degrees, together with the slider that raised
     * it, so one listener can serve several sliders.
     */
    public interface OnValueChangedListener {
        void onValueChanged(AdvancedCalibrationSlider advancedSlider, int value);
    }

    public StartPointSeekBar seekBar;
    public TextView valueText;
    public TextView titleText;
    public OnValueChangedListener valueChangedListener;

    public AdvancedCalibrationSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedCalibrationSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs, defStyleAttr);
    }

    /**
     * Runs once from the constructor; the child lookups must come after the inflate call, because
     * the views only exist once it has run.
     */
    public final void initialize(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), LayoutIds.layoutSlider, this);
        setOrientation(LinearLayout.VERTICAL);

        seekBar = findViewById(ViewIds.seekBarId);
        valueText = findViewById(ViewIds.valueTextId);
        titleText = findViewById(ViewIds.titleTextId);
        TextView minText = findViewById(ViewIds.minTextId);
        TextView maxText = findViewById(ViewIds.maxTextId);

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.advancedCalibrationSlider, defStyleAttr, 0);

        String title = attrArray.getString(StyleableAttrs.advancedCalibrationSliderTitle);
        if (titleText != null && title != null) {
            titleText.setText(title);
        }

        // The range defaults to -90..90 when the XML leaves out min or max, and the same two
        // numbers both label the ends and bound the seek bar.
        int minValue = attrArray.getInteger(StyleableAttrs.advancedCalibrationSliderMin, -90);
        minText.setText(getResources().getString(StringIds.degreesFormat, minValue));
        int maxValue = attrArray.getInteger(StyleableAttrs.advancedCalibrationSliderMax, 90);
        maxText.setText(getResources().getString(StringIds.degreesFormat, maxValue));

        seekBar.setRange(minValue, maxValue);
        seekBar.setOnSeekBarChangeListener(this);

        // Recycled last, after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        attrArray.recycle();
    }

    public void updateDegrees(int value) {
        valueText.setText(getResources().getString(StringIds.degreesFormat, value));
        valueText.setTextColor(getResources().getColor(ColorIds.calibrationValueDefault));
        seekBar.setProgress(value);
    }

    @Override
    public void onOnSeekBarValueChange(StartPointSeekBar seekBar, double doubleValue) {
        // The cast truncates toward zero, so 12.7 becomes 12 and -12.7 becomes -12.
        int value = (int) doubleValue;
        valueText.setText(getResources().getString(StringIds.degreesFormat, value));
        valueText.setTextColor(getResources().getColor(ColorIds.calibrationValueChanged));

        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(this, value);
        }
    }

    /**
     * Unlike updateDegrees, this leaves the label color as it is.
     */
    public void setCurrentDegrees(int degrees) {
        valueText.setText(getResources().getString(StringIds.degreesFormat, degrees));
        seekBar.setProgress(degrees);
    }

    public void setOnValueChangedListener(OnValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

}
