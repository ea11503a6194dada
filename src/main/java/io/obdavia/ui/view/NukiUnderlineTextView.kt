/*
 * A text view that draws a filled bar under each laid-out line of text, then draws the text over
 * it. Line spacing gets totalExtraHeight added, and measured height grows by the same amount.
 * totalExtraHeight is fixed once in init from the offset and stroke width at that moment.
 * setLineHeight and setLineTopOffset change the stroke width and the offset, then reapply spacing
 * through updateLineSpacing. That call passes through the overridden setLineSpacing, so the
 * caller's own extra spacing, kept in lineSpacingAdd, is preserved.
 */
package io.obdavia.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.obdavia.ColorIds
import androidx.core.content.ContextCompat
import io.obdavia.DimenIds
import io.obdavia.StringIds
import io.obdavia.StyleableAttrs

class NukiUnderlineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
  private val lineBounds: Rect
  private val linePaint: Paint
  private var lineSpacingAdd: Float
  private val totalExtraHeight: Float
  private var underlineColor = 0
  private var underlineOffset = 0f
  private var underlinePadding = 0f

  private val lineHeight: Float
    get() {
      return linePaint.strokeWidth
    }

  private fun setLineHeight(value: Float) {
    if (linePaint.strokeWidth == value) {
      return
    }
    linePaint.strokeWidth = value
    updateLineSpacing()
  }

  private fun setLineTopOffset(value: Float) {
    if (underlineOffset == value) {
      return
    }
    underlineOffset = value
    updateLineSpacing()
  }

  override fun onDraw(canvas: Canvas) {
    val text = getText()

    // Empty text is replaced by a placeholder string, so there is a line to underline.
    if (text == null || text.length == 0) {
      setText(context.getString(StringIds.underlineEmptyText))
    }

    val pageCount = getLineCount()
    val pageLayout = getLayout()

    for(pageNumber in 0 until pageCount) {
      // getLineBounds returns the line's baseline y and fills lineBounds. With baseline 40, offset
      // 6 and stroke 2, the bar spans y 34 to 36.
      val baseline = getLineBounds(pageNumber, lineBounds)
      // every line but the last ends with a break character that is left out of the underline
      val endOffset = if (pageNumber == pageCount - 1) 0 else 1
      val lineStart = pageLayout.getLineStart(pageNumber)
      val lineEnd = pageLayout.getLineEnd(pageNumber)
      // The bar runs from the x of the line's first character to that of its last, widened on each
      // side by the horizontal padding dimension.
      val left = pageLayout.getPrimaryHorizontal(lineStart) - resources.getDimension(DimenIds.underlineHorizontalPadding)
      val right = pageLayout.getPrimaryHorizontal(lineEnd - endOffset) + resources.getDimension(DimenIds.underlineHorizontalPadding)
      val top = baseline - underlineOffset

      canvas.drawRect(left, top, right, top + lineHeight, linePaint)
    }

    // Calling super after drawing the bars puts the text on top of them.
    super.onDraw(canvas)
  }

  override fun onMeasure(width: Int, height: Int) {
    super.onMeasure(width, height)

    // Adding 0.5 before toInt rounds to the nearest pixel for non-negative values, so 3.6 becomes
    // 4.
    val totalHeight = measuredHeight + (totalExtraHeight + 0.5f).toInt()
    setMeasuredDimension(measuredWidth, totalHeight)
  }

  /**
   * Reapplies the stored caller spacing, so the current totalExtraHeight is added to it again.
   */
  fun updateLineSpacing() {
    setLineSpacing(lineSpacingAdd, 1.0f)
  }

  override fun setLineSpacing(add: Float, mult: Float) {
    lineSpacingAdd = add
    // The multiplier argument is ignored: it is always set to 1.0.
    super.setLineSpacing(add + totalExtraHeight, 1.0f)
  }

  init {
    underlineColor = ContextCompat.getColor(context, ColorIds.underline)
    linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    linePaint.style = Paint.Style.FILL
    linePaint.color = underlineColor
    lineBounds = Rect()
    // Captures the spacing already applied during superclass construction, so later updates keep
    // it.
    lineSpacingAdd = getLineSpacingExtra()
    totalExtraHeight = underlineOffset + lineHeight
    val density = context.resources.displayMetrics.density
    val a = context.obtainStyledAttributes(attrs, StyleableAttrs.nukiUnderlineTextView, defStyle, 0)
    setLineTopOffset(a.getDimension(StyleableAttrs.nukiUnderlineTextViewLineTopOffset, 0f))
    underlineColor = a.getColor(StyleableAttrs.nukiUnderlineTextViewColor, ContextCompat.getColor(context, ColorIds.underline))
    linePaint.color = underlineColor
    underlinePadding = a.getDimension(StyleableAttrs.nukiUnderlineTextViewLineTopOffset, resources.getDimension(DimenIds.underlineHorizontalPadding))
    // When the attribute is absent, the default stroke is 1dp converted to pixels.
    setLineHeight(a.getDimension(StyleableAttrs.nukiUnderlineTextViewLineHeight, density * 1))
    a.recycle()
  }
}
