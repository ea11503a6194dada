/*
 * Turns a collection into strings for a named collection format. "multi" keeps one string per
 * item, and every other format joins all items into one string using separatorFor. An unknown
 * format joins the items with no separator.
 */
package io.obdavia

val defaultToString: (Any?) -> String = ToStringFunction

fun separatorFor(collectionFormat: String): String {
    return when (collectionFormat) {
        "csv" -> ","
        "tsv" -> "\t"
        "pipe" -> "|"
        "space" -> " "
        else -> ""
    }
}

fun <T> toStringList(
    items: Iterable<T>,
    collectionFormat: String,
    map: (T) -> String = defaultToString,
): List<String> {
    if (collectionFormat == "multi") {
        return items.map(transform = map)
    }

    // For example, ["a","b"] gives ["a,b"] for "csv" and ["ab"] for an unknown format.
    return listOf(items.joinToString(separator = separatorFor(collectionFormat), transform = map))
}

fun <T> arrayToStringList(
    items: Array<T>,
    collectionFormat: String,
    map: (T) -> String = defaultToString,
): List<String> {
    return toStringList(items.asList(), collectionFormat, map)
}

/**
 * The default mapper calls toString on each item, so a null item becomes "null".
 */
private object ToStringFunction : (Any?) -> String {
    override fun invoke(value: Any?): String {
        return value.toString()
    }
}
