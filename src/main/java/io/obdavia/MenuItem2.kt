/*
 * Holds a menu entry with a mutable name and icon, given as a resource id that defaults to 0 or as
 * an optional Drawable, plus a fixed onSelected callback.
 */
package io.obdavia

import android.graphics.drawable.Drawable

public class MenuItem2(public var name: String,
                            public var appIconResource: Int = 0,
                            public var appIconDrawable: Drawable? = null,
                            public val onSelected: () -> Unit)
