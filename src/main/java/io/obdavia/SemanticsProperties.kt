package io.obdavia

object SemanticsProperties {
    // Keeps the parent's tag when merging.
    val TestTag = SemanticsPropertyKey<String>("TestTag") { parentValue, _ ->
        parentValue
    }

    // Appends the child's descriptions to a copy of the parent's.
    val ContentDescription = SemanticsPropertyKey<List<String>>("ContentDescription") { parentValue, childValue ->
        val result = parentValue?.toMutableList()
        // A null parent yields the child list. Otherwise parent entries come first, e.g. ["a"] and
        // ["b"] merge to ["a", "b"].
        if (result?.addAll(childValue) == null) childValue else result
    }
}
