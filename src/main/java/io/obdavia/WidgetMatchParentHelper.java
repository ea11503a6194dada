/*
 * Pins a child widget whose width or height is MATCH_PARENT to fixed positions inside its
 * container, adding an equality to the constraint system for each anchor. An axis is handled only
 * when the container is not WRAP_CONTENT on it and the child matches the parent on it. The child's
 * start anchor is then fixed at its margin and its end anchor at the container size minus the end
 * margin, and the axis is marked resolved with 2. Both resolution markers are first reset to -1,
 * so an axis this method skips is left marked -1.
 */
package io.obdavia;

public class WidgetMatchParentHelper {
    public static boolean[] flags;

    public static void applyMatchParentConstraints(LayoutContainer widget, ConstraintSystem system, LayoutWidget constraint) {
        constraint.horizontalResolution = -1;
        constraint.verticalResolution = -1;
        if (widget.sizeBehaviours[0] != LayoutWidget.SizeBehaviour.WRAP_CONTENT && constraint.sizeBehaviours[0] == LayoutWidget.SizeBehaviour.MATCH_PARENT) {
            int left = constraint.leftAnchor.margin;
            int right = widget.getWidth() - constraint.rightAnchor.margin;
            // Example: a container width of 300 with left margin 10 and right margin 20 fixes left
            // at 10 and right at 280.
            constraint.leftAnchor.variable = system.createVariable(constraint.leftAnchor);
            constraint.rightAnchor.variable = system.createVariable(constraint.rightAnchor);
            system.addEquality(constraint.leftAnchor.variable, left);
            system.addEquality(constraint.rightAnchor.variable, right);
            constraint.horizontalResolution = 2;
            constraint.setHorizontalDimension(left, right);
        }

        if (widget.sizeBehaviours[1] != LayoutWidget.SizeBehaviour.WRAP_CONTENT && constraint.sizeBehaviours[1] == LayoutWidget.SizeBehaviour.MATCH_PARENT) {
            int top = constraint.topAnchor.margin;
            int bottom = widget.getHeight() - constraint.bottomAnchor.margin;
            constraint.topAnchor.variable = system.createVariable(constraint.topAnchor);
            constraint.bottomAnchor.variable = system.createVariable(constraint.bottomAnchor);
            system.addEquality(constraint.topAnchor.variable, top);
            system.addEquality(constraint.bottomAnchor.variable, bottom);
            // The baseline anchor is pinned at top plus the baseline distance when that distance
            // is positive or the visibility equals 8.
            if (constraint.baselineDistance > 0 || constraint.getVisibility() == 8) {
                constraint.baselineAnchor.variable = system.createVariable(constraint.baselineAnchor);
                system.addEquality(constraint.baselineAnchor.variable, top + constraint.baselineDistance);
            }

            constraint.verticalResolution = 2;
            constraint.setVerticalDimension(top, bottom);
        }

    }

    /**
     * True only when every bit of flag is set in bitfield. Example: bitfield 6 with flag 2 gives
     * true, but with flag 3 gives false, since 6 & 3 is 2.
     */
    public static final boolean hasFlag(int bitfield, int flag) {
        boolean checkFlag = (bitfield & flag) == flag;
        return checkFlag;
    }

    static {
        flags = new boolean[3];
    }
}
