package io.obdavia

@JvmInline
value class StrokeCap(val value: Int) {
    companion object {
        public val Butt: StrokeCap = StrokeCap(0)

        public val Round: StrokeCap = StrokeCap(1)

        public val Square: StrokeCap = StrokeCap(2)
    }

    /**
     * @return `Butt`, `Round`, `Square` or `Unknown` if the value does not match.
     */
    override fun toString(): String = when (this) {
        Butt -> "Butt"
        Round -> "Round"
        Square -> "Square"
        else -> "Unknown"
    }
}
