package io.obdavia

import androidx.compose.ui.unit.Density

import android.os.Build
import android.view.View

/**
 * A platform magnifier that draws a magnified copy of the content of a view.
 *
 * A [Magnifier] is only supported on API level 28 and higher; use [getMagnifier] to obtain the
 * implementation for the running platform.
 */
public interface Magnifier {
  /** Whether the magnifier is supported on this platform */
  public val isSupported: Boolean

  /**
   * Creates a magnifier object tied to a view.
   *
   * @param view The view that this magnifier will be attached to.
   * @param useTextDefault Whether the magnifier should use the default text magnifier style.
   * @param size configures the size of the magnifier
   * @param cornerRadius Sets the corner radius.
   * @param elevation Sets the elevation.
   * @param clippingEnabled Whether the magnifier is clipped to the parent bounds.
   * @param density The density to apply to the magnifier.
   * @param initialZoom The initial zoom of the magnifier.
   */
  public fun create(
    view: View,
    useTextDefault: Boolean,
    size: Long,
    cornerRadius: Float,
    elevation: Float,
    clippingEnabled: Boolean,
    density: Density,
    initialZoom: Float
  ): MagnifierState

  public companion object {
    /**
     * Returns the magnifier implementation for the running API level.
     */
    public fun getMagnifier(): Magnifier {
      return when {
        // This check must stay first: below API 28 the call throws instead of returning an
        // implementation, so callers never receive a magnifier there.
        !VersionUtils.isPlatformMagnifierSupported() -> throw
          UnsupportedOperationException("Magnifier is only supported on API " +
            "level 28 and higher.")

        // Build.VERSION_CODES.P is API 28, so exactly 28 gets Api28Magnifier and every later level
        // falls through to Api29Magnifier.
        Build.VERSION.SDK_INT == Build.VERSION_CODES.P -> Api28Magnifier

        else -> Api29Magnifier
      }
    }
  }
}
