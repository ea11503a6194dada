/*
 * Exposes the target view's generated resource id through a static field.
 */
package io.obdavia;

public final class ResourceIds7 {
    public static int targetViewId = R.id.target_view_id;
}
