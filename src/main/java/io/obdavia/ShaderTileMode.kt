/*
 * Converts an integer tile mode code to the platform Shader.TileMode by checking it against each
 * TileModeValue constant in turn, with CLAMP for any code that matches none.
 */
package io.obdavia

import android.graphics.Shader
import android.os.Build

fun toTileMode(tileMode: Int): Shader.TileMode {
    val modes = TileModeValue.Companion
    return if (TileModeValue.matches(tileMode, modes.clamp())) {
        Shader.TileMode.CLAMP
    } else {
        if (TileModeValue.matches(tileMode, modes.repeated())) {
            Shader.TileMode.REPEAT
        } else {
            if (TileModeValue.matches(tileMode, modes.mirror())) {
                Shader.TileMode.MIRROR
            } else {
                if (TileModeValue.matches(tileMode, modes.decal())) {
                    // The framework decal mode exists only from API 31, so older devices get CLAMP
                    // instead.
                    if (Build.VERSION.SDK_INT >= 31) {
                        FrameworkTileModes.decal()
                    } else {
                        Shader.TileMode.CLAMP
                    }
                } else {
                    Shader.TileMode.CLAMP
                }
            }
        }
    }
}
