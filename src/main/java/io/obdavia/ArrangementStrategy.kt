/*
 * Defines a single-method strategy that turns layout size, item size, content paddings and item
 * position into an Int.
 */
package io.obdavia

fun interface ArrangementStrategy {
    fun arrange(
        layoutSize: Int,
        itemSize: Int,
        beforeContentPadding: Int,
        afterContentPadding: Int,
        itemIndex: Int,
        itemCount: Int,
    ): Int

    object Start : ArrangementStrategy {
        /**
         * Ignores every argument and returns 0 for each item.
         */
        override fun arrange(
            layoutSize: Int,
            itemSize: Int,
            beforeContentPadding: Int,
            afterContentPadding: Int,
            itemIndex: Int,
            itemCount: Int,
        ): Int = 0

        override fun toString() = "Start"
    }
}
