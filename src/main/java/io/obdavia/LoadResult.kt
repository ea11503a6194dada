/*
 * Load states: only Ready has resolved set to true, and Failure also carries an error message.
 */
package io.obdavia

public sealed class LoadResult(public val resolved: Boolean) {
    public object Loading : LoadResult(false)

    public class Failure(public val error: String) : LoadResult(false)

    public object Ready : LoadResult(true)
}
