package io.obdavia

import java.util.LinkedHashSet

/** Adds [collection] to [collection1], reusing [collection1] when it already is a LinkedHashSet. */
fun <T> merge(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    var res: Collection<T>? = null
    // An empty addition returns collection1 unchanged, even when it is null.
    if (collection.isEmpty()) {
        return collection1
    } else if (collection1 == null) {
        // Returns the caller's own collection, not a copy.
        return collection
    } else if (collection1 is LinkedHashSet<*>) {
        // Mutates the caller's set in place.
        res = collection1 as LinkedHashSet<T>
        res.addAll(collection)
    } else {
        // The copy keeps collection1's order and drops duplicates.
        res = LinkedHashSet(collection1)
        res.addAll(collection)
    }
    return res
}

/** Keeps the scopes that are neither null nor the shared [Df2.b] instance. */
fun filterScopes(scopes: Iterable<Df2?>): DB3<Df2> {
    val result = DB3<Df2>()
    for (item in scopes) {
        val scope: Df2 = item ?: continue
        // Identity comparison, so an equal but distinct instance is kept.
        if (scope !== Df2.b.b) {
            result.add(scope)
        }
    }
    return result
}
