/*
 * A row that shows an icon, a text, an optional description and a checkmark, all filled from one
 * IconTextData. setData copies each field into the views through the private setters. setStatus
 * then tints the icon and texts by the check status and shows the checkmark only for CHECKED. The
 * colors are read from resources once, when the view is built.
 */
package io.obdavia.ui.view.settings

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import io.obdavia.CheckStatus
import io.obdavia.IconTextCheckBinding
import io.obdavia.IconTextData
import io.obdavia.R
import io.obdavia.ViewVisibility.gone
import io.obdavia.ViewVisibility.show

class IconTextCheckView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with this as parent, so the layout's views are attached to this row directly.
     */
    val binding = IconTextCheckBinding.inflate(LayoutInflater.from(context), this)
    private val warningColor = ContextCompat.getColor(context, R.color.status_warning)
    private val checkedColor = ContextCompat.getColor(context, R.color.status_checked)
    private val checkedTextColor = ContextCompat.getColor(context, R.color.white)
    private val unknownColor = ContextCompat.getColor(context, R.color.status_unknown)
    private var text = ""
    private var description: String? = null
    private var iconRes: Int? = null
    private var status = CheckStatus.UNKNOWN
    private var data: IconTextData? = null


    private fun setText(value: String) {
        text = value
        binding.text.text = text
    }


    /**
     * Null hides the description; a non-null value sets its text and shows it.
     */
    private fun setDescription(value: String?) {
        description = value
        if (description == null) {
            gone(binding.description)
        } else {
            binding.description.text = description!!
            show(binding.description)
        }
    }


    /**
     * Same as the description: null hides the icon, and a resource sets and shows it.
     */
    private fun setIconRes(value: Int?) {
        iconRes = value
        if (iconRes == null) {
            gone(binding.icon)
        } else {
            binding.icon.setImageResource(iconRes!!)
            show(binding.icon)
        }
    }

    /**
     * CHECKED tints the icon with the checked color but sets both texts to white; UNKNOWN and
     * WARNING give the icon and texts one shared color and hide the checkmark.
     */
    private fun setStatus(value: CheckStatus) {
        status = value

        when (status) {
            CheckStatus.CHECKED -> {
                binding.icon.imageTintList = ColorStateList.valueOf(checkedColor)
                binding.text.setTextColor(checkedTextColor)
                binding.description.setTextColor(checkedTextColor)
                show(binding.checkmark)
            }
            CheckStatus.UNKNOWN -> {
                binding.icon.imageTintList = ColorStateList.valueOf(unknownColor)
                binding.text.setTextColor(unknownColor)
                binding.description.setTextColor(unknownColor)
                gone(binding.checkmark)
            }
            CheckStatus.WARNING -> {
                binding.icon.imageTintList = ColorStateList.valueOf(warningColor)
                binding.text.setTextColor(warningColor)
                binding.description.setTextColor(warningColor)
                gone(binding.checkmark)
            }
        }
    }

    fun getData() = data

    /**
     * A null value is stored but leaves the views as the last non-null data set them. The four
     * setters run on every non-null value, so a description or icon missing from the new data is
     * hidden rather than left over from before.
     */
    fun setData(value: IconTextData?) {
        data = value
        if (data != null) {
            setText(data!!.text)
            setDescription(data!!.description)
            setIconRes(data!!.iconRes)
            setStatus(data!!.status)
        }
    }
}
