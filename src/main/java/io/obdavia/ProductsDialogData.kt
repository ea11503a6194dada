package io.obdavia

import java.util.ArrayList

/**
 * The product list screen of the service ticket flow: a title, an optional subtitle, sections of
 * product buttons and an optional footer text.
 */
class ProductsDialogData(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val sections: ArrayList<SectionData>,
    val footer: TextResource? = null,
) : ScreenData
