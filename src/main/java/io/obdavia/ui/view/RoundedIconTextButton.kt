/*
 * A relative layout that inflates an icon inside a container, plus a text view, and sets them from
 * XML attributes: the icon resource, the label text, and the container's width and height. label
 * returns the text view's current text as a String, so it follows later changes made through text.
 */
package io.obdavia.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.obdavia.RoundedIconTextButtonBinding
import io.obdavia.StyleableAttrs

class RoundedIconTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
  private val binding: RoundedIconTextButtonBinding

  val icon: ImageView
    get() {
      return binding.icon
    }

  val iconContainer: FrameLayout
    get() {
      return binding.iconContainer
    }

  val label: String
    get() {
      // Reflects the current contents of the text view, not only the attribute value.
      return text.text.toString()
    }

  val text: TextView
    get() {
      return binding.text
    }

  init {
    binding = RoundedIconTextButtonBinding.inflate(LayoutInflater.from(context), this, true)
    applyAttributes(attrs)
  }

  fun applyAttributes(attrs: AttributeSet?) {
    val a : TypedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.roundedIconTextButton)
    try {
      val iconRes : Int = a.getResourceId(StyleableAttrs.roundedIconTextButtonIcon, 0)
      val labelText : CharSequence? = a.getText(StyleableAttrs.roundedIconTextButtonText)
      // Width and height default to WRAP_CONTENT when the attributes are absent.
      val width : Int = a.getDimensionPixelSize(StyleableAttrs.roundedIconTextButtonIconWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
      val height : Int = a.getDimensionPixelSize(StyleableAttrs.roundedIconTextButtonIconHeight, LinearLayout.LayoutParams.WRAP_CONTENT)
      val layoutParams = LinearLayout.LayoutParams(width, height)

      icon.setImageResource(iconRes)
      // Replaces whatever layout params the inflated layout gave the container, so margins or
      // weights set there are not kept.
      iconContainer.setLayoutParams(layoutParams)
      text.setText(labelText)
    } finally {
      // Recycled in finally, so the TypedArray is returned even if a setter throws.
      a.recycle()
    }
  }
}
