/*
 * A MaterialCheckBox that sets its box tint and drawable from app resources when it is built.
 */
package io.obdavia.ui.view;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.checkbox.MaterialCheckBox;

import android.graphics.drawable.Drawable;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds3;
import androidx.core.widget.CompoundButtonCompat;

public class RoundCheckBox extends MaterialCheckBox {

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAppearance();
    }

    /**
     * The tint is set through CompoundButtonCompat, and the drawable is loaded with no theme.
     */
    private void setupAppearance(){
        CompoundButtonCompat.setButtonTintList(this, getResources().getColorStateList(ResourceIds13.roundCheckBoxTint));

        setButtonDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds3.roundCheckBox, null));
    }

}
