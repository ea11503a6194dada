/*
 * Narrows SourceOwner so its source property is typed as ParameterSource.
 */
package io.obdavia

interface SourceProvider : SourceOwner {
    override val source: ParameterSource
}
