/*
 * Static helpers over ViewGroup's transition-group and nested-scroll-axes accessors. The outer
 * isTransitionGroup forwards to ViewGroupHelper, whose methods call the ViewGroup API directly
 * without version checks.
 */
package io.obdavia;

import android.view.ViewGroup;

/**
 * Helper for accessing features in {@link ViewGroup}.
 */
public final class ViewGroupCompatUtils {

    /**
     * @param group The target group.
     */
    public static boolean isTransitionGroup(ViewGroup group) {
        return ViewGroupHelper.isTransitionGroup(group);
    }

    public static class ViewGroupHelper {
        public static void setTransitionGroup(ViewGroup viewGroup, boolean transitionGroup) {
            viewGroup.setTransitionGroup(transitionGroup);
        }

        public static boolean isTransitionGroup(ViewGroup viewGroup) {
            return viewGroup.isTransitionGroup();
        }

        /**
         * Returns the axes of the nested scroll the group currently takes part in, as a bitmask.
         */
        public static int getNestedScrollAxes(ViewGroup viewGroup) {
            return viewGroup.getNestedScrollAxes();
        }
    }
}
