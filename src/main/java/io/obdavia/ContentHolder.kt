/*
 * Marks a source element that also exposes a content node.
 */
package io.obdavia

interface ContentHolder : SourceElement {
    val content: ContentNode
}
