/*
 * Builds and shows a Material alert dialog with five star images. Tapping a star sets
 * selectedRating from that star's tag, fills each star whose tag is at most that value and empties
 * the rest. The positive button reports selectedRating through the callbacks. The negative button
 * and a cancel both report onRatingCanceled. The binding, drawables and stars array are created in
 * show, so each call to show inflates fresh views, and getBinding works only after show.
 */
package io.obdavia.ui.view

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.DrawableIds
import io.obdavia.RatingStarsDialogBinding
import io.obdavia.StringIds

class RatingStarsDialog(context: Context, callback: RatingStarsCallbacks) : View.OnClickListener, DialogInterface.OnCancelListener {
  private var binding: RatingStarsDialogBinding? = null
  private val callback : RatingStarsCallbacks
  private val context : Context

  private var filledStarDrawable: Drawable? = null
  private var emptyStarDrawable: Drawable? = null
  /**
   * Stays 0 until a star is tapped, so submitting without a tap reports 0.
   */
  private var selectedRating = 0
  private var stars : Array<ImageView> = arrayOf()

  init {
    this.context = context
    this.callback = callback
  }

  fun getBinding(): RatingStarsDialogBinding {
    // Throws before show has created the binding.
    return binding!!
  }

  interface RatingStarsCallbacks {
    fun onRatingCanceled()
    fun onRatingSubmitted(stars: Int)
  }

  fun show() {
    var builder : MaterialAlertDialogBuilder

    builder = MaterialAlertDialogBuilder(context)
    // Inflated without a parent, because the dialog hosts the root through setView.
    binding = RatingStarsDialogBinding.inflate(LayoutInflater.from(context), null, false)

    filledStarDrawable = ResourcesCompat.getDrawable(context.resources, DrawableIds.ratingStarFilled, null)
    emptyStarDrawable = ResourcesCompat.getDrawable(context.resources, DrawableIds.ratingStarEmpty, null)

    getBinding().firstImage.setOnClickListener(this)
    getBinding().secondImage.setOnClickListener(this)
    getBinding().thirdImage.setOnClickListener(this)
    getBinding().fourthImage.setOnClickListener(this)
    getBinding().fifthImage.setOnClickListener(this)

    stars = arrayOf(getBinding().firstImage, getBinding().secondImage, getBinding().thirdImage, getBinding().fourthImage, getBinding().fifthImage)

    builder.setView(getBinding().getRoot())
    builder.setTitle(StringIds.ratingDialogTitle)
    builder.setCancelable(true)
    builder.setOnCancelListener(this)
    builder.setPositiveButton(builder.getContext().getString(StringIds.ratingDialogPositive), DialogInterface.OnClickListener { _, _ ->
      callback.onRatingSubmitted(selectedRating)
    })
    builder.setNegativeButton(builder.getContext().getString(StringIds.ratingDialogNegative), DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      // dismiss does not trigger the cancel listener, so the cancel callback is called directly
      // here.
      onCancel(dialog)
    })
    builder.show()
  }

  override fun onCancel(dialog: DialogInterface) {
    callback.onRatingCanceled()
  }

  override fun onClick(view: View) {
    // Each star's tag must be a String holding an integer; otherwise the cast or toInt throws.
    // With tags 1 to 5, tapping the star tagged "3" fills stars 1 to 3 and empties 4 and 5.
    selectedRating = (view.getTag() as String).toInt()

    for (star in stars) {
      if ((star.getTag() as String).toInt() > selectedRating) {
        star.setImageDrawable(emptyStarDrawable)
      } else {
        star.setImageDrawable(filledStarDrawable)
      }
    }
  }
}
