/*
 * A compound row with an icon, title, description and right arrow. Its content comes from XML
 * attributes when it is inflated. Afterwards it can be changed through the exposed icon, title and
 * description views, and setArrowVisible shows or hides the arrow.
 */
package io.obdavia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import io.obdavia.ViewWizardIconTitleDescriptionBinding
import io.obdavia.StyleableAttrs
import io.obdavia.invisible
import io.obdavia.visible

class WizardIconTitleDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val icon: ImageView get() = binding.icon
    val title: TextView get() = binding.title
    val description: TextView get() = binding.description

    private val binding =  ViewWizardIconTitleDescriptionBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Runs after binding is initialized because initializers execute in declaration order. Placed
     * above the binding property, the getters used by applyAttributes would read a null binding.
     */
    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.wizardIconTitleDescriptionView)
        try {
            // When an attribute is absent the icon id falls back to 0 and the texts come back
            // null, and these values are passed on unchanged.
            val iconId = typedArray.getResourceId(StyleableAttrs.wizardIconTitleDescriptionViewIcon,0)
            val titleText = typedArray.getText(StyleableAttrs.wizardIconTitleDescriptionViewTitle)
            val descriptionText = typedArray.getText(StyleableAttrs.wizardIconTitleDescriptionViewDescription)

            icon.setImageResource(iconId)
            title.text = titleText
            description.text = descriptionText

        } finally {
            // Recycled in finally, so the TypedArray is returned even if a setter throws.
            typedArray.recycle()
        }
    }

    fun setArrowVisible(visible: Boolean) {
        // INVISIBLE keeps the arrow's space, so hiding it does not shift the other children.
        if (visible) binding.arrowRight.visible() else binding.arrowRight.invisible()
    }

}
