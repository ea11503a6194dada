/*
 * Exposes the calendarItem styleable's attribute array and the index of each of its attributes as
 * static fields, so callers can read them here instead of from R.
 */
package io.obdavia;

public final class StyleableAttributeIds {
    /**
     * The attribute ids to pass to obtainStyledAttributes; each int field below is an index into
     * the TypedArray that call returns.
     */
    public static int[] calendarItem = R.styleable.calendarItem;
    public static int calendarItemFillColor = R.styleable.calendarItem_fillColor;
    public static int calendarItemInsetBottom = R.styleable.calendarItem_insetBottom;
    public static int calendarItemInsetEnd = R.styleable.calendarItem_insetEnd;
    public static int calendarItemInsetStart = R.styleable.calendarItem_insetStart;
    public static int calendarItemInsetTop = R.styleable.calendarItem_insetTop;
    public static int calendarItemShapeAppearance = R.styleable.calendarItem_shapeAppearance;
    public static int calendarItemShapeAppearanceOverlay = R.styleable.calendarItem_shapeAppearanceOverlay;
    public static int calendarItemStrokeColor = R.styleable.calendarItem_strokeColor;
    public static int calendarItemStrokeWidth = R.styleable.calendarItem_strokeWidth;
    public static int calendarItemTextColor = R.styleable.calendarItem_textColor;
}
