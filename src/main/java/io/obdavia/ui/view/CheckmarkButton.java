/*
 * Combines a button, a progress spinner and a checkmark icon in one frame. Callers switch between
 * three looks: the plain button, the button with a checkmark, or the spinner alone. Clicks on the
 * inner button are passed on to a listener kept here, with this frame as the clicked view. The
 * enabled state is copied onto the inner button. Text, enabled state and icon tint come from XML
 * attributes at construction.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import io.obdavia.LayoutIds;
import io.obdavia.StyleableAttrs;
import io.obdavia.ViewIds;

public class CheckmarkButton extends FrameLayout implements View.OnClickListener {

    public Button button;
    public View spinner;
    public ImageView checkmarkIcon;
    public OnClickListener clickListener;

    public CheckmarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs, 0);
    }

    public CheckmarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs, defStyleAttr);
    }

    public void reset() {
        showButton();
    }

    /**
     * The children are looked up before setEnabled runs, because the overridden setEnabled uses
     * the inner button.
     */
    public final void initialize(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), LayoutIds.layoutCheckmarkButton, this);

        button = findViewById(ViewIds.buttonId);
        spinner = findViewById(ViewIds.spinnerId);
        checkmarkIcon = findViewById(ViewIds.checkmarkIconId);

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.checkmarkButton, defStyleAttr, 0);
        if (attrArray.hasValue(StyleableAttrs.checkmarkButtonText)) {
            setText(attrArray.getString(StyleableAttrs.checkmarkButtonText));
        }
        // Enabled defaults to true when the attribute is absent.
        setEnabled(attrArray.getBoolean(StyleableAttrs.checkmarkButtonEnabled, true));
        if (attrArray.hasValue(StyleableAttrs.checkmarkButtonTint)) {
            ImageViewCompat.setImageTintList(checkmarkIcon, attrArray.getColorStateList(StyleableAttrs.checkmarkButtonTint));
        }
        attrArray.recycle();

        button.setOnClickListener(this);
    }

    public void showButton() {
        button.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        checkmarkIcon.setVisibility(View.GONE);
        invalidate();
    }

    public void showCheckmark() {
        button.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        checkmarkIcon.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Hides the button completely, so no click can reach onClick while the spinner is showing.
     */
    public void showProgress() {
        checkmarkIcon.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        invalidate();
    }


    @Override
    public boolean hasOnClickListeners() {
        return clickListener != null;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the inner button reach the listener, and the listener receives this frame
        // rather than the button.
        if (v.equals(button) && clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

}
