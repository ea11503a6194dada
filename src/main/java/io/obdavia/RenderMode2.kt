/*
 * Declares three render modes that carry no data or behavior.
 */
package io.obdavia

enum class RenderMode2 {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE
}
