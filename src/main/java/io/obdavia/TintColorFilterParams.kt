package io.obdavia

class TintColorFilterParams(val colorProvider: ColorProvider) : ColorFilterParams {
    override fun toString(): String {
        return "TintColorFilterParams(colorProvider=" + colorProvider + "))"
    }
}
