/*
 * One section: optional title and footer around a list of buttons.
 */
package io.obdavia

import java.util.ArrayList

data class SectionData(
    val title: TextResource?,
    val items: ArrayList<ButtonData>,
    val footer: TextResource?
)
