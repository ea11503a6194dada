package io.obdavia

import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.geometry.Size

import android.graphics.Shader

/**
 * Simple brush that is backed by an instance of an android graphics [Shader]
 */
internal fun ShaderBrush(shader: Shader): ShaderBrush {
    return object : ShaderBrush() {
        /**
         * Ignores size and always returns the same shader instance.
         */
        override fun createShader(size: Size): Shader {
            return shader
        }
    }
}
