/*
 * A ConstraintLayout holding an inflated button and progress indicator whose loading state hides
 * the label, shows the progress and disables the button. Text from the styled text attribute or
 * setText is cached in buttonText so it can be put back when loading ends.
 */
package io.obdavia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import io.obdavia.LoadingButtonBinding
import io.obdavia.R
import io.obdavia.hide
import io.obdavia.show

class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var loading = false
    val binding: LoadingButtonBinding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Starts from the text in the inflated layout until setText replaces it.
     */
    var buttonText: String = binding.button.text.toString()

    init {
        // Clicks on the inner button are forwarded to the root view
        binding.button.setOnClickListener { binding.root.callOnClick() }

        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0)
        attributeSet.getText(R.styleable.LoadingButton_text)?.let { setText(it.toString()) }
        attributeSet.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        binding.button.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setLoading(value: Boolean) {
        // Repeated calls with the same value return early, so progress visibility, text and
        // enabled state change only on a real transition.
        if (value == loading) return
        loading = value

        binding.apply {
            if (value) {
                progress.show()
                button.text = ""
                button.isEnabled = false
            } else {
                progress.hide()
                // Restores the cached label, not whatever the button showed before loading.
                button.text = buttonText
                button.isEnabled = true
            }
        }
    }

    fun setText(text: String) {
        // Cached here so a later setLoading(false) can restore it.
        buttonText = text
        binding.button.text = text
    }
}
