/*
 * Keeps nine typed lists of dynamic properties and registers every entry on a DrawingContext. Both
 * methods walk the lists in the same fixed order, integers first and character sequences last, and
 * make one addValueCallback call per entry with its key path and property. They differ only in the
 * third argument. Every list is lateinit, so all nine must be assigned before either method runs.
 */
package io.obdavia

import android.graphics.Bitmap
import android.graphics.ColorFilter
import android.graphics.PointF
import android.graphics.Typeface

internal class AnimationValues {

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException, so
     * assign all nine even when some are empty lists.
     */
    lateinit var integerValues: List<DynamicProperty<Int>>
    lateinit var pointFValues: List<DynamicProperty<PointF>>
    lateinit var floatValues: List<DynamicProperty<Float>>
    lateinit var scaleValues: List<DynamicProperty<ScaleValue>>
    lateinit var colorFilterValues: List<DynamicProperty<ColorFilter?>>
    lateinit var objectArrayValues: List<DynamicProperty<Array<Any>?>>
    lateinit var typefaceValues: List<DynamicProperty<Typeface?>>
    lateinit var bitmapValues: List<DynamicProperty<Bitmap?>>
    lateinit var charSequenceValues: List<DynamicProperty<CharSequence>>

    /**
     * Each entry's callback goes through toValueCallback before being handed over. An empty list
     * adds nothing, so three integer entries and nothing else give exactly three calls.
     */
    fun applyValues(drawable: DrawingContext) {
        integerValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        pointFValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        floatValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        scaleValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        colorFilterValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        objectArrayValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        typefaceValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        bitmapValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
        charSequenceValues.forEach {
            drawable.addValueCallback(
                it.keyPath,
                it.property,
                toValueCallback(it.callback)
            )
        }
    }

    /**
     * Registers the same key paths and properties as applyValues, with null in place of the
     * converted callback. With the same lists, it makes the same number of calls in the same
     * order.
     */
    fun applyValuesWithoutInterpolator(drawable: DrawingContext) {
        integerValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        pointFValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        floatValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        scaleValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        colorFilterValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        objectArrayValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        typefaceValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        bitmapValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
        charSequenceValues.forEach {
            drawable.addValueCallback(it.keyPath, it.property, null)
        }
    }
}
