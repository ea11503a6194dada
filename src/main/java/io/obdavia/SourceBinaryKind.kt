/*
 * Two-way tag distinguishing source from binary.
 */
package io.obdavia

enum class SourceBinaryKind
{
SOURCE,
BINARY
}
