/*
 * Dims or restores a Wear list row depending on whether the list reports it at the center:
 * onFinishInflate looks up the icon and name children once, and the two proximity callbacks then
 * set their alpha.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.R;

public class ControlListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    public TextView nameView;
    public ImageView iconView;
    public final float dimmedAlpha = 0.32f;

    public ControlListItemLayout(Context context) {
        this(context, null);
    }

    public ControlListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCenterPosition(boolean selected) {
        this.nameView.setAlpha(1f);
        // Drawable alpha runs from 0 to 255 while view alpha runs from 0 to 1, so 255 matches the
        // 1f above.
        iconView.getDrawable().setAlpha(255);
    }

    @Override
    public void onNonCenterPosition(boolean selected) {
        // 90 of 255 is about 0.35, close to but not equal to dimmedAlpha used for the name.
        this.iconView.getDrawable().setAlpha(90);
        this.nameView.setAlpha(dimmedAlpha);
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The callbacks above rely on these fields, which are only set here once inflation has
        // finished.
        this.iconView = (ImageView)findViewById(R.id.iconControl);
        this.nameView = (TextView)findViewById(R.id.name);
    }
}
