/*
 * A compound view that inflates a layout with an icon, a title and a description into itself, then
 * fills those three children from XML attributes while it is constructed. The getters return the
 * bound children, so callers can change them later, and applyAttributes can be run again with
 * another attribute set.
 */
package io.obdavia.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import io.obdavia.IconTitleDescriptionBinding
import io.obdavia.StyleableAttrs

class IconTitleDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
  private val binding: IconTitleDescriptionBinding

  val description: TextView
    get() {
      return binding.description
    }
  val icon: ImageView
    get() {
      return binding.icon
    }
  val title: TextView
    get() {
      return binding.title
    }

  init {
    // Attaching to this (attachToRoot true) must happen before applyAttributes, because the
    // getters it uses read from binding.
    binding = IconTitleDescriptionBinding.inflate(LayoutInflater.from(context), this, true)
    applyAttributes(attrs)
  }

  fun applyAttributes(attrs: AttributeSet?) {
    val a : TypedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.iconTitleDescriptionView)
    try {
      // Gives 0 when the icon attribute is absent.
      val iconRes : Int = a.getResourceId(StyleableAttrs.iconTitleDescriptionViewIcon, 0)
      val titleText : CharSequence? = a.getText(StyleableAttrs.iconTitleDescriptionViewTitle)
      val descriptionText : CharSequence? = a.getText(StyleableAttrs.iconTitleDescriptionViewDescription)

      icon.setImageResource(iconRes)
      title.setText(titleText)
      description.setText(descriptionText)
    } finally {
      // Recycling in finally returns the TypedArray even if one of the setters throws.
      a.recycle()
    }
  }
}
