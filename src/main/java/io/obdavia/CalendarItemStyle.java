/*
 * Describes how one calendar item is drawn: fill, text and stroke colors, stroke width, shape and
 * pixel insets. fromStyle reads all of these once from a style resource. apply and applyWithColors
 * then put them on a TextView. applyWithColors builds a shape background and a matching mask from
 * the same shape model, wraps them in a ripple, insets the result and sets it as the view's
 * background, and also sets the text color. apply is the same call with no color overrides.
 */
package io.obdavia;

import androidx.core.view.ViewCompat;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Represents styling applied to calendar items **/
public final class CalendarItemStyle {
  public final ColorStateList textColor;
  public final ColorStateList fillColor;
  public final ColorStateList strokeColor;
  public final int strokeWidth;
  @NonNull public final ShapeAppearanceModel shapeAppearance;
  /**
   * Pixel insets; fromStyle fills left and right from the style's start and end attributes, and
   * nothing here swaps them for right-to-left layouts.
   */
  @NonNull public final Rect insets;

  public CalendarItemStyle(
      ColorStateList fillColor,
      ColorStateList textColor,
      ColorStateList strokeColor,
      int strokeWidth,
      @NonNull ShapeAppearanceModel shapeAppearance,
      @NonNull Rect insets) {
    // All four sides go through the check before any field is assigned.
    Precondition.checkNonNegative(insets.left);
    Precondition.checkNonNegative(insets.top);
    Precondition.checkNonNegative(insets.right);
    Precondition.checkNonNegative(insets.bottom);
    this.insets = insets;
    this.textColor = textColor;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.shapeAppearance = shapeAppearance;
  }

  public static CalendarItemStyle fromStyle(Context context, int itemStyle) {
    // A zero style id is refused up front, before obtainStyledAttributes is called.
    Precondition.checkArgument(itemStyle != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
    TypedArray itemStyleAttributes = context.obtainStyledAttributes(itemStyle, StyleableAttributeIds.calendarItem);
    // getDimensionPixelOffset truncates, while the stroke width below uses getDimensionPixelSize,
    // which rounds: a 1.5px inset becomes 1, but a 1.5px stroke becomes 2. Missing attributes give
    // 0.
    int insetStart = itemStyleAttributes.getDimensionPixelOffset(StyleableAttributeIds.calendarItemInsetStart, 0);
    int insetTop = itemStyleAttributes.getDimensionPixelOffset(StyleableAttributeIds.calendarItemInsetTop, 0);
    int insetEnd = itemStyleAttributes.getDimensionPixelOffset(StyleableAttributeIds.calendarItemInsetEnd, 0);
    int insetBottom = itemStyleAttributes.getDimensionPixelOffset(StyleableAttributeIds.calendarItemInsetBottom, 0);
    Rect insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);
    ColorStateList fillColor =
        AttributeResolver.getColorStateList(
            context, itemStyleAttributes, StyleableAttributeIds.calendarItemFillColor);
    ColorStateList textColor =
        AttributeResolver.getColorStateList(
            context, itemStyleAttributes, StyleableAttributeIds.calendarItemTextColor);
    ColorStateList strokeColor =
        AttributeResolver.getColorStateList(
            context, itemStyleAttributes, StyleableAttributeIds.calendarItemStrokeColor);
    int strokeWidth =
        itemStyleAttributes.getDimensionPixelSize(StyleableAttributeIds.calendarItemStrokeWidth, 0);
    ShapeAppearanceModel shapeAppearance =
        ShapeAppearanceModel.builder(
                context,
                itemStyleAttributes.getResourceId(StyleableAttributeIds.calendarItemShapeAppearance, 0),
                itemStyleAttributes.getResourceId(StyleableAttributeIds.calendarItemShapeAppearanceOverlay, 0))
            .build();

    // Recycled only after every attribute, including both shape resource ids, has been read; a
    // TypedArray must not be read after recycle.
    itemStyleAttributes.recycle();
    return new CalendarItemStyle(
        fillColor, textColor, strokeColor, strokeWidth, shapeAppearance, insets);
  }

  public int getBottomInset() {
    return insets.bottom;
  }

  public int getTopInset() {
    return insets.top;
  }

  public void apply(TextView textView) {
    // Null overrides make applyWithColors fall back to the style's own fill and text colors.
    applyWithColors(textView, null, null);
  }

  public void applyWithColors(
      TextView textView, ColorStateList fillColorStateList, ColorStateList textColorStateList) {
    // Background and mask share one shape model, so the ripple is clipped to the same outline the
    // background draws.
    MaterialShapeDrawable background = new MaterialShapeDrawable();
    MaterialShapeDrawable mask = new MaterialShapeDrawable();
    background.setShapeAppearanceModel(shapeAppearance);
    mask.setShapeAppearanceModel(shapeAppearance);

    // Fill color
    background.setFillColor(
        fillColorStateList == null ? fillColor : fillColorStateList);

    // Stroke
    background.setStroke(strokeWidth, strokeColor);
    textView.setTextColor(
        textColorStateList == null ? textColor : textColorStateList);
    // The ripple color always comes from the style's own textColor at alpha 30 of 255, even when a
    // text color override is passed.
    RippleDrawable rippleDrawable =
        new RippleDrawable(textColor.withAlpha(30), background, mask);
    // InsetDrawable shrinks the drawn background and ripple by the insets, while the TextView
    // keeps its full bounds.
    InsetDrawable insetDrawable =
        new InsetDrawable(rippleDrawable, insets.left, insets.top, insets.right, insets.bottom);
    ViewCompat.setBackground(textView, insetDrawable);
  }
}
