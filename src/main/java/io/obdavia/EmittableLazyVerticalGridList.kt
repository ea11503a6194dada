/*
 * A vertical lazy grid element that holds a modifier, a horizontal alignment, a column spec (one
 * fixed column by default) and optional activity options; toString prints these, with the
 * alignment named through Alignment.describe and the children on their own lines.
 */
package io.obdavia

import android.os.Bundle

abstract class EmittableLazyVerticalGridList(): LazyGridBase(isVertical = true) {

    override var modifier: SettingsBuilder = SettingsBuilder.Default;

    var horizontalAlignment: Int = Alignment.CenterHorizontally;

    var numColumns: GridCells = GridCells.Fixed(1);

    var activityOptions: Bundle? = null;

    override fun toString(): String {
        return "EmittableLazyVerticalGridList(modifier=$modifier" +
                ", horizontalAlignment=${Alignment.describe(horizontalAlignment)}" +
                ", numColumn=$numColumns" +
                ", activityOptions=$activityOptions" +
                ", children=[\n${ children() }\n])"
    }
}
