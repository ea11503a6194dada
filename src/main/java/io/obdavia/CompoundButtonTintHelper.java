/*
 * Keeps a button tint list and tint mode for one CompoundButton and applies them to its button
 * drawable. loadFromAttributes reads the button drawable and the tint attributes from XML and sets
 * them through ViewTintUtils. The two setters each store a value plus a has-flag and reapply at
 * once. applyButtonTint changes only the properties whose flag is set, and onSetButtonDrawable
 * reapplies the tint after the drawable changes, using skipNextApply to avoid tinting twice.
 */
package io.obdavia;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonTintHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    /**
     * Toggled by onSetButtonDrawable; while it is true, the next call there only clears it.
     */
    public boolean skipNextApply;
    public final CompoundButton view;

    public CompoundButtonTintHelper(CompoundButton compoundButton) {
        this.view = compoundButton;
    }

    public void applyButtonTint() {
        Drawable drawable = ViewTintUtils.getButtonDrawable(this.view);
        // Nothing happens until a tint list or mode has been set, so an untinted button keeps its
        // original drawable.
        if (drawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            // mutate() gives the wrapped drawable its own state, so tinting it does not change
            // other drawables loaded from the same resource.
            Drawable mutate = DrawableTints.wrap(drawable).mutate();
            if (this.hasButtonTint) {
                DrawableTints.setTintList(mutate, this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                DrawableTints.setTintMode(mutate, this.buttonTintMode);
            }
            // Copying the view's current drawable state lets a stateful tint show the right color
            // at once rather than on the next state change.
            if (mutate.isStateful()) {
                mutate.setState(this.view.getDrawableState());
            }
            this.view.setButtonDrawable(mutate);
        }
    }

    public ColorStateList getButtonTintList() {
        return this.buttonTintList;
    }

    public PorterDuff.Mode getButtonTintMode() {
        return this.buttonTintMode;
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        TintAttributes attributes = TintAttributes.obtain(this.view.getContext(), attributeSet, StyleableIds2.compoundButton, i, 0);
        CompoundButton compoundButton = this.view;
        ViewAttributes.saveAttributeData(compoundButton, compoundButton.getContext(), StyleableIds2.compoundButton, attributeSet, attributes.getTypedArray(), i, 0);
        try {
            // the compat button drawable wins; the plain one is only a fallback
            boolean buttonLoaded = false;
            if (attributes.hasValue(StyleableIds2.compatButton)) {
                int n = attributes.getResourceId(StyleableIds2.compatButton, 0);
                if (n != 0) {
                    try {
                        CompoundButton compoundButton2 = this.view;
                        compoundButton2.setButtonDrawable(DrawableResources.getDrawable(compoundButton2.getContext(), n));
                        buttonLoaded = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }
            if (!buttonLoaded && attributes.hasValue(StyleableIds2.button)) {
                int n2 = attributes.getResourceId(StyleableIds2.button, 0);
                if (n2 != 0) {
                    CompoundButton compoundButton3 = this.view;
                    compoundButton3.setButtonDrawable(DrawableResources.getDrawable(compoundButton3.getContext(), n2));
                }
            }
            if (attributes.hasValue(StyleableIds2.buttonTint)) {
                ViewTintUtils.setButtonTintList(this.view, attributes.getColorStateList(StyleableIds2.buttonTint));
            }
            if (attributes.hasValue(StyleableIds2.buttonTintMode)) {
                // -1 is the default when the attribute holds no integer, and null is passed to
                // TintModes.parse as its fallback.
                ViewTintUtils.setButtonTintMode(this.view, TintModes.parse(attributes.getInt(StyleableIds2.buttonTintMode, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }

    public void onSetButtonDrawable() {
        if (this.skipNextApply) {
            this.skipNextApply = false;
            return;
        }
        // applyButtonTint calls setButtonDrawable itself. If that call reports back here, the flag
        // just set turns the re-entry into a no-op instead of wrapping and tinting again.
        this.skipNextApply = true;
        applyButtonTint();
    }

    public void setButtonTintList(ColorStateList colorStateList) {
        this.buttonTintList = colorStateList;
        this.hasButtonTint = true;
        applyButtonTint();
    }

    public void setButtonTintMode(PorterDuff.Mode mode) {
        this.buttonTintMode = mode;
        this.hasButtonTintMode = true;
        applyButtonTint();
    }
}
