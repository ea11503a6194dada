/*
 * Custom bottom-sheet row that inflates its own layout and renders an ActionButtonModel: assigning
 * actionButton sets the button's text, id and click callback, and shows or hides an info icon tied
 * to the model's info callback.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.obdavia.ActionButtonModel
import io.obdavia.BottomSheetButtonBinding
import io.obdavia.hide
import io.obdavia.show

class BottomSheetButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the button and info icon become children of this
     * layout on construction.
     */
    val binding: BottomSheetButtonBinding = BottomSheetButtonBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var actionButton: ActionButtonModel? = null
        set(value) {
            field = value
            // Each assignment re-renders; assigning null leaves the earlier text, ids and
            // listeners in place.
            updateViews()
        }

    private fun updateViews() {
        actionButton?.also { buttonModel ->
            binding.button.setText(buttonModel.text)
            // Replaces the layout's id, so later lookups must use the model's id.
            binding.button.id = buttonModel.id

            binding.button.setOnClickListener {
                handleActionClick(buttonModel, it)
            }

            if (buttonModel.showInfo) {
                binding.infoIcon.show()
                // A null infoId or infoDescriptionId keeps whatever id or description the icon
                // already had.
                buttonModel.infoId?.also {
                    binding.infoIcon.id = it
                }
                buttonModel.infoDescriptionId?.also {
                    binding.infoIcon.contentDescription = context.getString(it)
                }
                binding.infoIcon.setOnClickListener {
                    handleInfoClick(buttonModel, it)
                }
            } else {
                binding.infoIcon.hide()
            }
        }
    }

    private fun handleActionClick(
        model: ActionButtonModel,
        view: View,
    ) {
        model.onActionClick.invoke()
    }

    private fun handleInfoClick(
        model: ActionButtonModel,
        view: View,
    ) {
        model.onInfoClick.invoke()
    }
}
