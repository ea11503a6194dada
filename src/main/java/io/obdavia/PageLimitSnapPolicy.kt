/*
 * Keeps a fling within pagesLimit pages of the page where it started by clamping the suggested
 * target page; velocity, page size and spacing are ignored, and two policies are equal when their
 * limits match.
 */
package io.obdavia

class PageLimitSnapPolicy(private val pagesLimit: Int) : SnapPolicy {

    override fun calculateSnapPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int
    ): Int {
        // The bounds are computed in Long so that startPage ± limit cannot overflow Int; e.g.
        // startPage 1 and limit 3 give bounds 0..4, so a suggested page 7 becomes 4.
        val pageLowerBound = pagesLimit.toLong().let { limit ->
            (startPage - limit).coerceAtLeast(0).toInt()
        }
        val pageUpperBound = pagesLimit.toLong().let { limit ->
            (startPage + limit).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }

        return suggestedTargetPage.coerceIn(
            pageLowerBound,
            pageUpperBound
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PageLimitSnapPolicy) return false
        return pagesLimit == other.pagesLimit
    }

    override fun hashCode(): Int {
        return pagesLimit.hashCode()
    }
}
