/*
 * Lets a component be told a view pager's height as an integer.
 */
package io.obdavia

interface ViewPagerHeightHolder {
    fun setViewPagerHeight(height: Int)
}
