/*
 * A status box that shows an icon, a title, an optional description and an optional button, styled
 * by a variant. setData first turns either model type into the same set of locals. Plain text is
 * wrapped in SpannedString, while resources are resolved through toSpanned and getString. It then
 * applies those locals to the views in one pass. Each call sets visibility, typeface, button and
 * colors again, so one view can be reused for changing models.
 */
package io.obdavia.ui.view.settings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import io.obdavia.HtmlTextHelper.toSpanned
import io.obdavia.IconRes
import io.obdavia.InfoBoxBinding
import io.obdavia.InfoBoxModel
import io.obdavia.InfoBoxResourceModel
import io.obdavia.InfoBoxTextModel
import io.obdavia.InfoBoxVariant
import io.obdavia.R
import io.obdavia.ViewVisibility.gone
import io.obdavia.ViewVisibility.show

class InfoBoxView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding = InfoBoxBinding.inflate(LayoutInflater.from(context), this@InfoBoxView)

    fun setData(info: InfoBoxModel) {
        // These vals are assigned once in each branch of the when below, so a new model type needs
        // its own branch for them to be definitely set.
        val icon: Int
        val title: CharSequence?
        val descr: CharSequence?
        val btnText: String?
        val btnFunc: () -> Unit
        val variant: InfoBoxVariant

        when (info) {
            is InfoBoxTextModel -> {
                icon = info.icon
                title = info.title?.let { SpannedString(it) }
                descr = info.description?.let { SpannedString(it) }
                btnText = info.buttonText
                btnFunc = info.buttonFunction
                variant = info.variant
            }

            is InfoBoxResourceModel -> {
                icon = info.icon
                title = info.title?.let { toSpanned(context, it) }
                descr = info.description?.let { toSpanned(context, it) }
                // The button text resource is looked up by its resId with getString, and a null
                // button text stays null.
                btnText = info.buttonText?.let { context.getString(it.resId) }
                btnFunc = info.buttonFunction
                variant = info.variant
            }
        }

        binding.icon.setImageResource(icon)

        // The title view is hidden without a title and shown again on a later call with one.
        if (title == null)
            gone(binding.statusTitle)
        else
            show(binding.statusTitle)
        binding.statusTitle.text = title
        // A present description makes the title bold; a later call without one sets it back to
        // normal.
        if (descr != null) {
            binding.statusTitle.setTypeface(binding.statusTitle.typeface, Typeface.BOLD)
            binding.statusDescription.text = descr
            show(binding.statusDescription)
        } else {
            // Typeface.create derives the NORMAL style from the current typeface, which may be
            // bold from an earlier call.
            binding.statusTitle.typeface = Typeface.create(binding.statusTitle.typeface, Typeface.NORMAL)
        }
        // This runs after the branch above, so an empty description still makes the title bold but
        // leaves the description hidden; for descr "" the text is set and shown, then hidden here.
        if (descr == null || descr.isEmpty())
            gone(binding.statusDescription)
        // Without button text the separator and button are both hidden, and btnFunc is not
        // attached.
        if (btnText != null) {
            show(binding.buttonSeperator)
            show(binding.buttonMore)

            binding.buttonMore.text = btnText
            // The click listener is replaced on each call, so only the latest model's
            // buttonFunction runs.
            binding.buttonMore.setOnClickListener { btnFunc() }
        } else {
            gone(binding.buttonSeperator)
            gone(binding.buttonMore)
        }

        // Each variant sets the background, icon tint and both text colors together, so switching
        // variants overwrites all four; INFO clears the background instead of setting one.
        when (variant) {
            InfoBoxVariant.ERROR -> {
                binding.root.setBackgroundResource(IconRes.errorBackground)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.error))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.error))
            }

            InfoBoxVariant.WARNING -> {
                binding.root.setBackgroundResource(IconRes.warningBackground)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.warning))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.warning))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.warning))
            }

            // The icon keeps the error tint while the texts use their own critical warning color.
            InfoBoxVariant.CRITICAL_WARNING -> {
                binding.root.setBackgroundResource(IconRes.criticalWarningBackground)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.critical_warning_text))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.critical_warning_text))
            }

            InfoBoxVariant.INFO_YELLOW -> {
                binding.root.setBackgroundResource(IconRes.infoYellowBackground)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.info_yellow))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.info_yellow))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.info_yellow))
            }

            // Same background and icon tint as INFO_YELLOW; only the texts turn white.
            InfoBoxVariant.INFO_YELLOW_BORDER_WHITE_TEXT -> {
                binding.root.setBackgroundResource(IconRes.infoYellowBackground)
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.info_yellow))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

            InfoBoxVariant.INFO -> {
                binding.root.background = null
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.info))
                binding.statusTitle.setTextColor(ContextCompat.getColor(context, R.color.info))
                binding.statusDescription.setTextColor(ContextCompat.getColor(context, R.color.info))
            }
        }
    }
}
