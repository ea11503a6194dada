package io.obdavia

/**
 * [OpenHelper.Factory] that wraps every helper created by `delegate` in an
 * [AutoClosingOpenHelper] that uses the given [AutoCloser].
 *
 * @param delegate The factory that creates the underlying helper.
 * @param autoCloser The [AutoCloser] to be used with [AutoClosingOpenHelper].
 */
public class AutoClosingOpenHelperFactory(
    private val delegate: OpenHelper.Factory,
    private val autoCloser: AutoCloser
) : OpenHelper.Factory {

    /**
     * Each call creates a new delegate helper and a new wrapper. All wrappers share the same
     * autoCloser.
     */
    override fun create(configuration: OpenHelper.Configuration): AutoClosingOpenHelper {
        val delegateHelper = delegate.create(configuration)
        return AutoClosingOpenHelper(delegateHelper, autoCloser)
    }
}
