/*
 * Empty final class with no members; nothing can extend it.
 */
package io.obdavia;

public final class PlaceholderOne {
}
