/*
 * Base row for the settings screens: a FrameLayout that inflates the layout named by getLayoutId
 * into itself, looks up whichever optional parts that layout has, and applies the SettingView
 * styled attributes. Each constructor calls initAttributes, which subclasses override to add their
 * own widgets after calling super. Because getLayoutId and initAttributes run inside the
 * constructor, overrides execute before subclass field initialisers. Summary and hint share one
 * slot: setSummary shows the hint only when the summary is empty and the hint has text, and the
 * visible text decides the container's minimum height.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.DimenIds;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.StyleableAttrs;

public class SettingView extends FrameLayout {

    /**
     * All of these stay null until bindViews runs; any part missing from the inflated layout stays
     * null afterwards.
     */
    public TextView titleView = null;
    public TextView summaryView = null;
    public TextView hintView = null;
    /**
     * The margin setters cast its params to LinearLayout.LayoutParams, so its parent in the layout
     * must be a LinearLayout.
     */
    public LinearLayout marginLayout = null;
    /**
     * Its minimum height switches between two dimension resources as the summary or hint appears
     * and disappears.
     */
    public LinearLayout containerLayout = null;
    public ImageView iconView = null;
    public ImageView trailingIconView = null;
    public View indentationView = null;

    public SettingView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

     public SettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing for layouts without a container.
     */
    private void setContainerMinHeight(int height) {
        if (containerLayout != null) {
            containerLayout.setMinimumHeight(height);
        }
    }

    /**
     * setTitle, setIcon, setTrailingIcon, setChecked and the margin setters dereference their view
     * without a check, so they require that the view exists in the layout.
     */
    public void bindViews() {
        containerLayout = findViewById(ResourceIds9.setting_view_container_linear_layout);
        marginLayout = findViewById(ResourceIds9.setting_view_linear_layout);
        titleView = findViewById(ResourceIds9.setting_view_title);
        summaryView = findViewById(ResourceIds9.setting_view_summary);
        iconView = findViewById(ResourceIds9.setting_view_leading_icon);
        trailingIconView = findViewById(ResourceIds9.setting_view_trailing_icon);
        indentationView = findViewById(ResourceIds9.setting_view_indentation);
        hintView = findViewById(ResourceIds9.setting_view_hint);
    }

    /**
     * Subclass fields assigned in an override of this method must not have initialisers, because
     * an initialiser would overwrite the value once the super constructor returns.
     */
    public void initAttributes(@NonNull Context context, @Nullable final AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With attachToRoot set to true, the layout's root becomes a child of this FrameLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews();

        // A null attrs is allowed, in which case only the default style supplies values.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingView, defStyleAttr, defStyleRes);

        CharSequence title = ta.getText(StyleableAttrs.SettingView_title);
        // The title text size attribute is read only when a title attribute is present; otherwise
        // the layout's size stays.
        if (titleView != null && title != null) {
            setTitle(title);
            // Defaults to the current size in pixels, so an absent attribute leaves it unchanged,
            // and COMPLEX_UNIT_PX keeps it from being scaled again.
            final float textSize = ta.getDimensionPixelSize(StyleableAttrs.SettingView_titleTextSize, (int) titleView.getTextSize());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        CharSequence hint = ta.getText(StyleableAttrs.SettingView_hint);
        if (hintView != null) {
            // The hint may be null here, and setHint then changes nothing.
            setHint(hint);
        }

        CharSequence summary = ta.getText(StyleableAttrs.SettingView_summary);
        if (summaryView != null) {
            // A null summary hides the summary and applies the shorter minimum height.
            setSummary(summary);
        }

        Drawable icon = ta.getDrawable(StyleableAttrs.SettingView_icon);
        if (iconView != null) {
            setIcon(icon);
        }

        Drawable striclIcon = ta.getDrawable(StyleableAttrs.SettingView_trailingIcon);
        if (trailingIconView != null) {
            // 24dp by default
            float defaultIconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics());
            int iconSize = ta.getDimensionPixelSize(StyleableAttrs.SettingView_trailingIconSize, (int) defaultIconSize);
            setTrailingIcon(striclIcon, iconSize);
        }

        // This is applied after setIcon because setIndentation reads the leading icon's
        // visibility.
        boolean indentation = ta.getBoolean(StyleableAttrs.SettingView_indentation, false);
        if (indentationView != null) {
            setIndentation(indentation);
        }

        // Returns the TypedArray for reuse, so nothing may read ta after this call.
        ta.recycle();
    }

    /**
     * iconSize is in pixels and sets both width and height, which makes the icon square;
     * requestLayout makes the new size take effect.
     */
    public void setTrailingIcon(@Nullable Drawable icon, int iconSize) {
        if (icon != null) {
            trailingIconView.setVisibility(View.VISIBLE);
            trailingIconView.setImageDrawable(icon);
            trailingIconView.getLayoutParams().height = iconSize;
            trailingIconView.getLayoutParams().width = iconSize;
            trailingIconView.requestLayout();
        } else {
            trailingIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null only when the layout has no hint view.
     */
    public String getHint() {
        return hintView != null ? hintView.getText().toString() : null;
    }

    public int getLayoutId() {
        return LayoutIds.view_setting_item;
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Passing a null typeface selects the default family in bold, replacing any custom family.
     */
    public void makeTitleBold() {titleView.setTypeface(null, Typeface.BOLD);}

    /**
     * The Boolean is unboxed, so null throws. Unchecked rows use INVISIBLE rather than GONE, so
     * the icon keeps its space and unchecked rows keep the same width as checked ones.
     */
    public void setChecked(Boolean isChecked) {
        if (isChecked) {
            trailingIconView.setVisibility(View.VISIBLE);
            trailingIconView.setImageResource(ResourceIds3.ic_check);
        } else {
            trailingIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The title view is required here, while the summary is optional.
        titleView.setEnabled(enabled);

        if (summaryView != null) {
            summaryView.setEnabled(enabled);
        }
    }

    public void setEndMarginDp(int marginDp) {
        // Example: 16dp at density 3.0 gives 48 pixels; the int cast drops any fraction.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) marginLayout.getLayoutParams();
        params.setMarginEnd(marginPx);
        marginLayout.setLayoutParams(params);
    }

    /**
     * Null leaves the hint and the height untouched, while an empty string hides the hint. Unlike
     * setSummary, this shows a non-empty hint even while a summary is visible.
     */
    public void setHint(CharSequence hint) {
        if (hint != null) {
            hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            hintView.setText(hint);

            if (hintView.getVisibility() == View.VISIBLE) {
                setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_min_height));
            } else {
                setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_without_summary_min_height));
            }
        }
    }

    public void setIcon(@Nullable Drawable icon) {
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * The indentation spacer appears only when requested and no leading icon is visible. Call it
     * after setIcon, because it reads the icon's current visibility.
     */
    public void setIndentation(final boolean indentation) {
        if (!indentation || iconView.getVisibility() == View.VISIBLE) {
            indentationView.setVisibility(View.GONE);
        } else {
            indentationView.setVisibility(View.VISIBLE);
        }
    }

    public void setShowIconRight(boolean isShown) {
        if (isShown) {
            trailingIconView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout.
            trailingIconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setStartMarginDp(int marginDp) {
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) marginLayout.getLayoutParams();
        params.setMarginStart(marginPx);
        marginLayout.setLayoutParams(params);
    }

    /**
     * Example: summary "" with hint "Tap to set" hides the summary, shows the hint and applies the
     * without-summary height. Summary "On" shows the summary, hides the hint and applies the
     * regular height.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
        if(hintView != null) {
            hintView.setVisibility(!TextUtils.isEmpty(summary) || TextUtils.isEmpty(hintView.getText()) ? View.GONE : View.VISIBLE);
        }

        if (summaryView.getVisibility() == View.VISIBLE) {
            setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_min_height));
        } else {
            setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_without_summary_min_height));
        }
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setSummaryColor(@ColorRes int resId) {
        summaryView.setTextColor(getResources().getColor(resId));
    }

    /**
     * This affects display only; getSummary still returns the untransformed text.
     */
    public void setSummaryDisplayMode(TransformationMethod transformationMethod) {
        summaryView.setTransformationMethod(transformationMethod);
    }

    /**
     * Null or empty text hides the title.
     */
    public void setTitle(CharSequence title) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Unlike the CharSequence overload, this leaves visibility unchanged, so a title hidden by an
     * empty string stays hidden.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    /**
     * Resource ids are positive, so 0 or less hides the summary; setText is called only with a
     * valid id.
     */
    public void setSummary(int resId) {
        summaryView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        if (resId > 0) {
            summaryView.setText(resId);
        }
    }
}
