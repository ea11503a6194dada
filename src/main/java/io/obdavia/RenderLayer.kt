/*
 * Declares a drawable layer. Transform, shadow, clip and alpha values are set through its setters,
 * content is captured by record, and draw renders the layer into an Android Canvas until release.
 */
package io.obdavia

import androidx.compose.ui.graphics.Path

import androidx.compose.ui.graphics.CanvasHolder
import androidx.compose.ui.graphics.RenderEffect

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline

/**
 * A layer that records drawing commands and is drawn into a [Canvas].
 */
interface RenderLayer {

    val layerId: Int

    val width: Int

    val height: Int

    fun setOutline(outline: Outline)

    /**
     * The Matrix argument receives the result, because the method returns nothing.
     */
    fun getMatrix(matrix: Matrix)

    fun setScaleX(scaleX: Float)

    fun setScaleY(scaleY: Float)

    fun setTranslationX(translationX: Float)

    fun setTranslationY(translationY: Float)

    fun setShadowElevation(shadowElevation: Float)

    fun setAmbientShadowColor(ambientShadowColor: Int)

    fun setSpotShadowColor(spotShadowColor: Int)

    fun setRotationX(rotationX: Float)

    fun setRotationY(rotationY: Float)

    fun setRotationZ(rotationZ: Float)

    fun setCameraDistance(cameraDistance: Float)

    fun setClip(clip: Boolean)

    fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean

    fun setPivotX(pivotX: Float)

    fun setPivotY(pivotY: Float)

    fun setAlpha(alpha: Float)

    fun offsetLeftAndRight(offset: Int)

    fun offsetTopAndBottom(offset: Int)

    fun setRenderEffect(renderEffect: RenderEffect)

    fun setCompositingStrategy(strategy: Int)

    fun setHasOverlappingRendering(hasOverlappingRendering: Boolean): Boolean

    fun setVisible(value: Boolean)

    fun draw(canvas: Canvas)

    fun release()

    /**
     * drawBlock draws on a Compose Canvas, whereas draw takes an android.graphics.Canvas.
     */
    fun record(
        canvasHolder: CanvasHolder,
        clipPath: Path,
        drawBlock: androidx.compose.ui.graphics.Canvas.() -> Unit
    )

    val cameraDistance: Float

    val alpha: Float

    val blendMode: Int

    val compositingStrategy: Int

    val layerType: Int

    val hasClip: Boolean

    val isValid: Boolean

    val isReleased: Boolean
}
