/*
 * Holds one mutable static resource id, separate from ResourceIdHolderOne's value.
 */
package io.obdavia;

public final class ResourceIdHolderTwo {

    public static int resourceId = 2131820548;
}
